/*
 * Plays radio channels from a list through its own MediaPlayer as a foreground service with an
 * ongoing notification. The fragment binds to it: the connection passes the channel list with
 * setList and then calls setSong, which resets the player, sets the stream and prepares it
 * asynchronously. onPrepared starts playback and posts the notification, and completion moves on
 * through playNext. When the fragment's on-screen player is already playing at start or at prepare
 * time, the service stops itself. The position lives in static songPosn, which the fragment reads
 * back when it returns.
 */
package com.rallevan.mobileworld;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

    public class RadioNotifService extends Service implements
    MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    //media player
    private MediaPlayer player;
    //song list
    private ArrayList<RadioChannels> songs;
    //current position
    static int songPosn;
    //binder
    private final IBinder musicBind = new MusicBinder();
    //title of current song
    private String songTitle="";
    //notification id
    private static final int NOTIFY_ID=1;
    //shuffle flag and random
    private boolean shuffle=false;
    private Random rand;
    ConnectionDetector cdt;
    MediaPlayer mp_global;
    /**
     * Both statics are set to the running instance in onCreate.
     */
    static Service service_radio;
    static Service radio_service;

    /**
     * Creates and sets up the player before any client can call setList or setSong. songPosn is
     * reset to 0 here, and the fragment then picks the channel through setSong once bound.
     */
    public void onCreate(){
        //create the service
        super.onCreate();
        service_radio = this;
        //initialize position
        songPosn=0;
        //random
        rand=new Random();
        player = new MediaPlayer();

        initMusicPlayer();
        Log.i("1111","vc 1111");
        radio_service = this;
        cdt=new ConnectionDetector(getApplicationContext());

    }

    /**
     * If the in-app player is already playing, the service asks to be stopped right away but still
     * returns the default start result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if((RadioFragment.GlobalRadio != null ) && (RadioFragment.GlobalRadio.isPlaying() == true)) {
            Intent objIntent = new Intent(this, RadioNotifService.class);
            stopService(objIntent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A partial wake lock keeps the CPU running during playback with the screen off, and all three
     * player callbacks are routed to this service.
     */
    public void initMusicPlayer(){
        player.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //set listeners
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        Log.i("2222","vc 2222");
    }

    //pass song list
    public void setList(ArrayList<RadioChannels> theSongs){
        // Keeps the caller's list itself, so changes the fragment makes to radioList show here as
        // well.
        songs=theSongs;

        Log.i("3333","vc 3333");
    }

    //binder
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    //activity will bind to service
    public class MusicBinder extends Binder {
        RadioNotifService getService() {
            Log.i("4444","vc 4444");
            return RadioNotifService.this;
        }
    }
    //release resources when unbind
    @Override
    public boolean onUnbind(Intent intent){
        try {
            player.stop();
            player.release();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }

    //play a song
    public void playSong(){
        try {
            Log.i("6666","vc 6666");

            player.reset();
            //get song
            RadioChannels playSong = songs.get(songPosn);
            //get title
            songTitle=playSong.getTitle();
            //get id
            playSong.getID();
            //set uri
            Uri trackUri = playSong.getradioURL();
            try{
                player.setDataSource(getApplicationContext(), trackUri);
                // The "ShowSubsDialog" receiver is registered only once a data source has been set
                // without throwing.
                registerReceiver(mReceiver,
                        new IntentFilter("ShowSubsDialog"));
            }
            catch(Exception e){
                Log.e("Radio SERVICE", "Error setting data source", e);
            }
            player.prepareAsync();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setSong(int songIndex){
        songPosn=songIndex;
        playSong();

    }

    /**
     * Moves to the next channel only if playback had got past position 0.
     */
    public void onCompletion(MediaPlayer mp) {
        try {
            Log.i("7777","vc 77777");
            //check if playback has reached the end of a track

            if(player.getCurrentPosition()>0){
                mp.reset();
                playNext();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets the player to idle; returning false makes MediaPlayer call onCompletion as well.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v("Radio PLAYER", "Playback Error");
        mp.reset();
        return false;
    }

    /**
     * Tapping the notification reopens HomeActivity with extra "radio" set to "true" and clears
     * the activities above it. FLAG_UPDATE_CURRENT updates the extras of a pending intent that
     * already exists.
     */
    public void onPrepared(MediaPlayer mp) {
        //start playback
        mp_global = mp;
        mp.start();

        //notification

       Intent notIntent = new Intent(this, HomeActivity.class);
        notIntent.putExtra("radio", "true");
        notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendInt = PendingIntent.getActivity(this, 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(this);

        builder.setContentIntent(pendInt)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(songTitle)
                .setOngoing(true)
                .setContentTitle("Playing")
                .setContentText(songTitle);
        Notification not = builder.build();
        startForeground(NOTIFY_ID, not);
        // when the in-app player is already playing, stop this service's playback
        if((RadioFragment.GlobalRadio != null ) && (RadioFragment.GlobalRadio.isPlaying() == true)) {
            Log.e("wasScreenOn", "wasScreenOn onBufferingUpdateonDestroy");
            try {
                stopPlaying(mp);
                stopForeground(true);
                stopSelf();
                unbindService(RadioFragment.musicConnection);
            }
            catch(Exception e) {
                e.printStackTrace();
            }

        }
    }
    private void stopPlaying(MediaPlayer mp) {
        if (mp != null) {
            mp.stop();
            mp.release();
        }
    }

    /**
     * Removes the notification with the given id through the system NotificationManager.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
        }

    //playback methods
    public int getPosn(){
        return player.getCurrentPosition();
    }

    public int getDur(){
        return player.getDuration();
    }

    public boolean isPng(){
        return player.isPlaying();
    }

    public void pausePlayer(){
        player.pause();
    }

    public void seek(int posn){
        player.seekTo(posn);
    }

    public void go(){
        player.start();
    }

    //skip to previous track
    public void playPrev(){


        // Wraps backwards: with 5 channels, position 0 goes to 4.
        songPosn--;
        if(songPosn<0) songPosn=songs.size()-1;
        playSong();
    }

    //skip to next
    public void playNext(){
        Log.i("8888","vc 88888");

        // In shuffle mode, a one-channel list skips the loop and replays the same index.
        if(shuffle){
            int newSong = songPosn;
            // Draws until it gets an index different from the current one, if there is another.
            while(newSong==songPosn && songs.size()>1){
                newSong=rand.nextInt(songs.size());
            }
            songPosn=newSong;
        }
        else{
            // Wraps forwards: with 5 channels, position 4 goes back to 0.
            songPosn++;
            if(songPosn>=songs.size()) songPosn=0;
            }

        playSong();
    }

    @Override
    public void onDestroy() {
        Log.e("wasScreenOn","wasScreenOn onDestroy");
        // unregisterReceiver throws if playSong never registered the receiver; the catch skips the
        // notification cancel, but stopForeground below still runs.
        try {
            unregisterReceiver(mReceiver);
            Log.e("wasScreenOn","wasScreenOn onDestroy");
            cancelNotification(this, NOTIFY_ID);
        }
        catch (Exception e){e.printStackTrace();}

        stopForeground(true);
        super.onDestroy();
    }

    //toggle shuffle
    public void setShuffle(){
        // Flips the shuffle mode that playNext checks.
        if(shuffle) shuffle=false;
        else shuffle=true;
    }

    /**
     * A "ShowSubsDialog" broadcast stops the subscription timer service, calls cdt.SpecialCase()
     * without using its result, then stops the player and runs onDestroy directly.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent objIntent = new Intent(getApplicationContext(), subsribtionTimerService.class);
            stopService(objIntent);
            cdt.SpecialCase();
            try {
                player.stop();
                onDestroy();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

}
