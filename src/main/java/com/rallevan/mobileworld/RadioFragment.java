/*
 * Lists radio channels fetched by a web request as tiles, up to three per row, and plays the
 * chosen channel's stream in an on-screen video view while a GIF animates. onCreateView wires the
 * views and listeners and starts the request. onTaskComplete parses the JSON, and createRadioRow
 * fills radioItems and radioList in step before playback starts at playingposition. playRadio sets
 * the stream URI and shows a progress dialog that the prepared callback dismisses before it starts
 * playback. onPause starts and binds RadioNotifService through the static musicConnection,
 * radioList and playingposition so the radio can go on in the background, and onResume stops and
 * unbinds that service again.
 */
package com.rallevan.mobileworld;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevan.dto.Radio;
import com.rallevan.dto.Tag_Webservice;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.CusumDialog;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RadioFragment extends BaseFragment {
    
       View rootView = null;
       ImageView imgRadioPlay, imgRadioNext,imgShare;
       ConnectionDetector cdt;
       TextView tvRadioPlaying;
       CusumDialog pDialog;
       LinearLayout llradioVertial;
       /**
        * Static handle on the current view's player, so RadioNotifService can check whether the
        * in-app stream is already playing and stand down.
        */
       static CustomVideoView GlobalRadio;


       /**
        * Index into radioItems of the current channel; static so it outlives this fragment
        * instance and is handed to the service as the channel to start.
        */
       public static int playingposition = 0;
       static boolean streamcheck = true;
       
       Uri videoURI;
       //Variable for Notification
       static Boolean powerBtnPressed = false;
       static Boolean cmngfrmRadioSrvc = false;

       /**
        * Set when onPause starts and binds the service, and cleared by onResume, which uses it to
        * tell whether there is a service to stop and unbind.
        */
       private static Intent playIntent;
       public static boolean musicBound = false;
       private boolean paused = false;
       private boolean playbackPaused = false;
       CommonRequest webRequest;
       ArrayList<Radio> radioItems;

       CustomVideoView videoview;
       GifImageView gifImageView;
       GifDrawable gd;
       public static RadioNotifService radio_Srv;
       public static ArrayList<RadioChannels> radioList;


       /**
        * Static so the service can also unbind itself with it in onPrepared. setList must come
        * before setSong, because setSong at once calls playSong, which reads the list.
        */
       public static ServiceConnection musicConnection = new ServiceConnection(){

           @Override
           public void onServiceConnected (ComponentName name, IBinder service) {
           RadioNotifService.MusicBinder binder = (RadioNotifService.MusicBinder)service;
           //get service
           radio_Srv = binder.getService();
           //pass list
           radio_Srv.setList(radioList);
           radio_Srv.setSong(playingposition);
           musicBound = true;
       }

       @Override
       public void onServiceDisconnected(ComponentName name) {
           musicBound = false;
       }
       };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {

            rootView = inflater.inflate(R.layout.radio_fragment, container, false);

            // Kept false while the view is built; onResume sets it true, and onPause starts the
            // background service only while it is true.
            HomeActivity.runRadioBg = false;

            cdt=new ConnectionDetector(getActivity());

            videoview = (CustomVideoView) rootView.findViewById(R.id.vvradio);
            GlobalRadio = videoview;
            tvRadioPlaying = (TextView) rootView.findViewById(R.id.tvradioplaying);
            imgRadioPlay = (ImageView) rootView.findViewById(R.id.imgplay);
            imgRadioNext = (ImageView) rootView.findViewById(R.id.imgnext);
            imgShare = (ImageView) rootView.findViewById(R.id.imgshare);
            gifImageView = (GifImageView) rootView.findViewById(R.id.gifradio);
            // The GIF is loaded and stopped at once, so it animates only while a stream plays.
            gd= new GifDrawable( getActivity().getApplicationContext( ).getResources( ), R.drawable.radio );
            gifImageView.setImageDrawable( gd );
            gd.stop();

            // The response comes back through onTaskComplete, which acts only on this same key
            // "key_radio".
            webRequest = new CommonRequest(getActivity());
            webRequest.setUrl(URLs.getRadio(Util.getMSISDNMD5(getActivity())));
            webRequest.setProgressTitle("Please wait");
            webRequest.setKey("key_radio");
            webRequest.setFragment(this);
            webRequest.execute();

            ((HomeActivity) getActivity()).disableDrawer();

            // When returning from the background service, carry on from the channel the service
            // had reached.
            if (cmngfrmRadioSrvc){
                playingposition = RadioNotifService.songPosn;
            }

            // Keeps the GIF animation in step with the player's own play and pause events.
            videoview.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
                @Override
                public void onPlay() {
                    System.out.println("Play!");
                    gd.start();
                    gd.reset();
                }

                @Override
                public void onPause() {
                    System.out.println("Pause!");
                    gd.stop();
                }
            });

            // Returning true marks the error as handled, so the completion listener is not called
            // as well.
            videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("", "Error playing video");
                    pDialog.dismiss();
                    gd.stop();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Radio Stream is currently not available")
                            .setTitle(getActivity().getString(R.string.dialog_name));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return true;
                }
            });

            // Play restarts the channel at playingposition from scratch through playRadio rather
            // than resuming. Before the list loads, radioItems is null, so get throws and the
            // catch leaves everything unchanged.
            imgRadioPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{

                    if (videoview.isPlaying()) {
                        videoview.pause();
                        imgRadioPlay.setImageResource(R.drawable.btn_radio_play);
                        gd.pause();
                        gd.stop();
                    } else {
                        playRadio(radioItems.get(playingposition));
                        imgRadioPlay.setImageResource(R.drawable.btn_radio_pause);
                        gd.start();
                        gd.reset();
                    }


                }
                catch(Exception e){}
            }
        });

        imgRadioNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to skip to before the list has loaded or when it is empty.
                if(radioItems == null || radioItems.isEmpty()){
                    return;
                }
                // Wraps after the last channel, or from an index past the end of a shorter list.
                // With 5 channels, index 4 goes back to 0.
                if(playingposition >= radioItems.size()-1){
                    playingposition = 0;
                }
                else{
                    playingposition = playingposition+1;
                }
                playRadio(radioItems.get(playingposition));
            }
        });
            // Shares a fixed message with the app's store page link through Util.
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.onShareResult("Listening to " + getActivity().getString(R.string.dialog_name) + " Radio", getActivity().getString(R.string.dialog_name) + " Radio",
                            "https://play.google.com/store/apps/details?id=com.rallevan.mobileworld", getActivity());

                }
            });
        }
        catch (Exception er){
            er.printStackTrace();
        }
        return rootView;
    }

    /**
     * The receiver registered here is unregistered in onPause, so the two calls stay paired across
     * pause and resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(mReceiverBand,
                new IntentFilter("bandwidthEnd"));
        powerBtnPressed = false;
        HomeActivity.runRadioBg = true;

        FullScreencall();
        // A background service started by an earlier onPause is stopped and unbound, so only the
        // in-app player keeps the audio.
        if(playIntent != null){
            Log.e("wasScreenOn","wasScreenOn playIntent");
            playIntent = null;
            try {
                getActivity().stopService(new Intent(getActivity(), RadioNotifService.class));
                getActivity().unbindService(musicConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The playIntent check stops a second pause from binding and starting the service again before
     * onResume has cleared it.
     */
    @Override
    public void onPause() {

        super.onPause();
        try {
            getActivity().unregisterReceiver(mReceiverBand);
            Log.e("LOB","wasScreenOn on pause");
            if(HomeActivity.runRadioBg && playIntent == null){
                Log.e("LOB","wasScreenOn on pause playIntent");
                playIntent = new Intent(getActivity(), RadioNotifService.class);
                getActivity().bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
                getActivity().startService(playIntent);
            }
        }
        catch(Exception er){
            er.printStackTrace();
        }
    }

    /**
     * Parses the channel list and builds the tiles row by row, then starts the channel at
     * playingposition.
     */
    @Override
    public void onTaskComplete(String result, String key, Tag_Webservice tag) {
        Log.d("com.rallevan", "Key " + key + "Response " + result);
        if (key.equalsIgnoreCase("key_radio")) {
            try {
                // Every word null becomes "-"; letters inside a longer name are kept.
                // createRadioRow then treats names containing "-" as having no bottom label.
                String resultStr = result.replaceAll("\\bnull\\b", "-");
                // Both lists are rebuilt on each response, so tile positions from createRadioRow
                // start at 0 again and line up with the JSON order.
                radioList = new ArrayList<RadioChannels>();
                JSONArray jsonMainNode = new JSONArray(resultStr);
                radioItems = new ArrayList<Radio>();
                llradioVertial = (LinearLayout)rootView.findViewById(R.id.llradioVertial);
                // each row holds up to three radios
                BigDecimal bg1 = new BigDecimal(jsonMainNode.length());
                BigDecimal bg2 = new BigDecimal("3");
                BigDecimal bg3 = bg1.divide(bg2, RoundingMode.CEILING);
                System.out.println("Division result is " + bg3);
                int count = bg3.intValue();
                Log.i("rows of radio","radio count " + count);
                int j = 0;

                for (int i = 0; i < count; i++) {

                    // A row's tile views are reached through static fields of
                    // radiohorizontallayout, between constructing rl and adding it to the list
                    // layout.
                    radiohorizontallayout rl = new radiohorizontallayout(getActivity());
                    JSONObject c = jsonMainNode.getJSONObject(j);
                    radiohorizontallayout.img1 = createRadioRow(c, j,radiohorizontallayout.img1,radiohorizontallayout.radioName1,radiohorizontallayout.radioFreq1,radiohorizontallayout.bottomLabel1,radiohorizontallayout.centerTxt1);
                    radiohorizontallayout.rl1.setVisibility(View.VISIBLE);
                    radiohorizontallayout.img1.setVisibility(View.VISIBLE);
                    j++;
                    // Slots two and three are filled only while entries remain; j moves on by one
                    // per filled slot, so it walks the JSON array across all rows.
                    if(j < jsonMainNode.length()) {
                        JSONObject c1 = jsonMainNode.getJSONObject(j);
                        radiohorizontallayout.img2 = createRadioRow(c1, j,radiohorizontallayout.img2,radiohorizontallayout.radioName2,radiohorizontallayout.radioFreq2,radiohorizontallayout.bottomLabel2,radiohorizontallayout.centerTxt2);
                        radiohorizontallayout.rl1.setVisibility(View.VISIBLE);
                        radiohorizontallayout.rl2.setVisibility(View.VISIBLE);
                        radiohorizontallayout.img2.setVisibility(View.VISIBLE);
                        j++;
                    }

                    if(j < jsonMainNode.length()) {
                        JSONObject c2 = jsonMainNode.getJSONObject(j);
                        radiohorizontallayout.img3 = createRadioRow(c2, j,radiohorizontallayout.img3,radiohorizontallayout.radioName3,radiohorizontallayout.radioFreq3,radiohorizontallayout.bottomLabel3,radiohorizontallayout.centerTxt3);
                        radiohorizontallayout.rl1.setVisibility(View.VISIBLE);
                        radiohorizontallayout.rl3.setVisibility(View.VISIBLE);
                        radiohorizontallayout.img3.setVisibility(View.VISIBLE);
                        j++;
                    }
                    llradioVertial.addView(rl);
                }


                try {
                    // With a single channel there is nothing to skip to. If playingposition is
                    // past the end of a shorter list, get throws and nothing plays.
                    if(radioItems.size() == 1){
                        imgRadioNext.setVisibility(View.INVISIBLE);
                    }
                    playRadio(radioItems.get(playingposition));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills one tile and records the channel in both radioList and radioItems in the same order.
     * The tag position is the channel's index in both lists. If any key is missing, getString
     * throws first, so the tile gets no tag or listener and neither list grows.
     */
    public ImageView createRadioRow(JSONObject c, int position, ImageView iv, TextView radioName, TextView radiofreq,
                                    TextView bottomLabel,TextView centerTxt) {
        try {
            Radio radio = new Radio();

            radio.setRadio_id(c.getString(Util.KEY_RADIOID));
            radio.setRadio_image(c.getString(Util.KEY_RADIOIMAGE));
            radio.setRadio_name(c.getString(Util.KEY_RADIONAME));
            radio.setRadio_link(c.getString(Util.KEY_RADIOLINK));
            radio.setFrequency(c.getString(Util.KEY_RADIOFREQUENCY));
            // A frequency of "0" or an empty one shows the name centred and clears the FM labels;
            // otherwise the tile shows "FM" with the frequency.
            if((c.getString(Util.KEY_RADIOFREQUENCY).equals("0")) || (c.getString(Util.KEY_RADIOFREQUENCY).length()== 0)) {
                radioName.setText("");
                radiofreq.setText("");
                centerTxt.setText(c.getString(Util.KEY_RADIONAME));
            }
            else
            {

                centerTxt.setText(""); // set center channel name blank coz freq available
                radioName.setText("FM");
                radiofreq.setText(c.getString(Util.KEY_RADIOFREQUENCY));
                if(!c.getString(Util.KEY_RADIONAME).contains("-")){
                    bottomLabel.setText(c.getString(Util.KEY_RADIONAME)); }
            }

            // The font is loaded from assets once for every tile built.
            Typeface fontsStyle = Typeface.createFromAsset(getContext().getAssets(), "HelveticaNeueBold.otf");

            radioName.setTypeface(fontsStyle);
            radiofreq.setTypeface(fontsStyle);

            // Every entry gets id 1; the service picks channels by list index, not by this id.
            radioList.add(new RadioChannels(1, c.getString(Util.KEY_RADIONAME),
                    Uri.parse(c.getString(Util.KEY_RADIOLINK))));

            radioItems.add(radio);
            TagRadio tag_radio = new TagRadio();
            tag_radio.setPosition(radioItems.size()-1);
            tag_radio.setRadio(radio);
            iv.setTag(tag_radio);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(onRadioClick);
        }
        catch (Exception er){}
        return iv;
    }

    /**
     * Looks up an "id" resource by name in the app's package; getIdentifier returns 0 when no such
     * name exists.
     */
    private int getResourceIDFromString(String resourcename) {

        // getting the resources from the fragment
        Resources resources = getActivity().getResources();

        // getting the resource ID from the resources and
        // converting the String resourcename into resource id
        int resourceId = resources.getIdentifier(resourcename, "id", getActivity().getPackageName());

        return resourceId;
    }

    /**
     * Tapping a tile stores its list index, so the play and next buttons carry on from that
     * channel.
     */
    View.OnClickListener onRadioClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TagRadio tag_radio = (TagRadio) v.getTag();
            Radio radio = tag_radio.getRadio();
            int position = tag_radio.getPosition();
            playingposition = position;
            playRadio(radio);
        }
    };



    /**
     * The field pDialog is replaced on every call, so the error listener and the prepared listener
     * dismiss the latest dialog.
     */
    private void playRadio(Radio radio) {
        tvRadioPlaying.setText(radio.getRadio_name().toString() + " " + radio.getFrequency().toString());

        // The old stream is paused and the play icon shown until the new one is ready; onPrepared
        // then swaps the icon back to pause.
        videoview.pause();
        imgRadioPlay.setImageResource(R.drawable.btn_radio_play);

        pDialog = new CusumDialog(getActivity());
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(true);
        pDialog.show();
        ((BaseActivity)getActivity()).tracking("RadioName: "+radio.getRadio_name().toString() );

        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pDialog.show();
        videoURI = Uri.parse(radio.getRadio_link());

        Log.d("com.rallevan", "Radio playing link " + radio.getRadio_link() + " Radio name " + radio.getRadio_name() + " " + radio.getFrequency());

        try {
            // A failure here is only logged; the dialog stays up until the prepared or error
            // listener dismisses it.
            videoview.setVideoURI(videoURI);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoview.requestFocus();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                pDialog.dismiss();
                videoview.start();
                imgRadioPlay.setImageResource(R.drawable.btn_radio_pause);
                Log.e("wasScreenOn","wasScreenOn setOnPreparedListener");
            }
        });
    }


    /**
     * A "bandwidthEnd" broadcast clears runRadioBg so onPause won't move playback to the service.
     * Playback stops unless cdt.SpecialCase() returns true, in which case only streamcheck is set.
     */
    BroadcastReceiver mReceiverBand = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("bandwidthEnd", "bandwidthEnd onRecieve");
            HomeActivity.runRadioBg=false;
            if (!(cdt.SpecialCase())) {
                if (((videoview != null))) {
                    videoview.pause();
                    videoview.stopPlayback();
                }
            } else {
                streamcheck = true;
            }
        }
    };


    /**
     * API 12 to 18 gets a raw visibility value. API 19 and up hides the navigation bar in sticky
     * immersive mode, where a swipe shows it only briefly. Older versions are left as they are.
     */
    public void FullScreencall() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
