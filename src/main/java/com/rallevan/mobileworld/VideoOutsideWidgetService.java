/*
 * Shows a draggable floating video player over other apps, for a live channel or an on-demand
 * item. For on-demand items it reports the playback position to a server when playback leaves the
 * overlay. onCreate reads static inputs set by other code, picks the current VOD when
 * Video_Player.isVOD is true, and builds the overlay. Building it means inflating the layout,
 * wiring the close, full-screen and play/pause buttons, starting playback, attaching the view with
 * a drag handler and installing a media controller. The close button or a ShowSubsDialog broadcast
 * removes the overlay and stops the service, while the full-screen button hands playback to
 * Video_Player.
 */
package com.rallevan.mobileworld;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.rallevan.dto.VOD;
import com.rallevan.utilities.URLs;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoOutsideWidgetService extends Service {

    private WindowManager windowManager;
    private ImageView chatHead;
    View view;
    VideoView videoView;
    RelativeLayout rlParent;
    ImageButton crossButton, fullScreenButton, play_pausebtn, screen;
    ImageView blackImage;
    public static String Quality = "";
    RelativeLayout outVideoLayout;
    Service service;
    CircularProgressBar progressDialog;
    VOD VODCurrent;
    /**
     * Static inputs that must be set before the service starts. mUrl is the stream address,
     * position is the channel index, vod_position is a numeric string indexing VODList, and
     * seekposition is the resume point in milliseconds, where 0 means start from the beginning.
     */
    public static String mUrl = "";
    static String vod_position;
    static int position;
    MediaController mc;
    static ArrayList<VOD> VODList;
    static int seekposition = 0;
    ConnectionDetector cdt;

    public VideoOutsideWidgetService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so it offers no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (Video_Player.isVOD)
            VODCurrent = VODList.get(Integer.parseInt(vod_position));
        makeCompeeteScreen();

        // permitAll lets the synchronous OkHttp call in run, which the button handlers make on the
        // main thread, get past StrictMode's network check.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    private void playVideo() {

        // cdt is created before the receiver is registered, so it is never null when mReceiver
        // uses it.
        cdt = new ConnectionDetector(this);
        play_pausebtn.setImageResource(R.drawable.btn_radio_play);
        registerReceiver(mReceiver, new IntentFilter("ShowSubsDialog"));
        new MediaController(this);
        Uri uriz = Uri.parse(mUrl);
        videoView.setVideoURI(uriz);
        videoView.start();
        // The VideoView is disabled, so touches are handled by the touch listener on the parent
        // view, which can drag the overlay and toggle the controls.
        videoView.setClickable(false);
        videoView.setEnabled(false);
        //apply listener
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Resumes from the position other code stored. For example, seekposition 90000
                // starts playback at 1:30.
                if (seekposition > 0)
                    mp.seekTo(seekposition);
                // The button now shows the pause icon because playback is running.
                play_pausebtn.setImageResource(R.drawable.btn_radio_pause);
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        Log.e("com.rallevan", "onInfo" + what + " " + extra);
                        // When the first frame is drawn, the spinner and black cover are hidden.
                        // Unlike the inner widget, playback keeps running.
                        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                            progressDialog.setVisibility(View.GONE);
                            blackImage.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
            }
        });
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A ShowSubsDialog broadcast stops the subscription timer service, calls
            // cdt.SpecialCase, and then closes the overlay the same way the close button does.
            Intent objIntent = new Intent(getApplicationContext(), subsribtionTimerService.class);
            stopService(objIntent);
            cdt.SpecialCase();
            Log.d("com.rallevan", "mReceiver called " + String.valueOf(this));
            try {
                windowManager.removeView(view);
                service.stopSelf();
                view = null;
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY means the system may recreate the service after the process is killed.
        // onCreate then runs again using whatever the static fields hold.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            // The receiver registered in playVideo is unregistered first. The null check avoids
            // removing a view that a button or the receiver has already removed.
            unregisterReceiver(mReceiver);
            if (view != null)
                windowManager.removeView(view);
            view = null;
            service.stopSelf();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeCompeeteScreen() {
        chatHead = new ImageView(this);
        outVideoLayout = new RelativeLayout(this);
        view = LayoutInflater.from(this).inflate(R.layout.video_outer_widget, null);
        videoView = (VideoView) view.findViewById(R.id.video_view);
        rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
        screen = (ImageButton) view.findViewById(R.id.screen);
        crossButton = (ImageButton) view.findViewById(R.id.cross_button);
        blackImage = (ImageView) view.findViewById(R.id.black_image);
        progressDialog = (CircularProgressBar) view.findViewById(R.id.progress_dialog);
        play_pausebtn = (ImageButton) view.findViewById(R.id.play_pausebtn);
        // The play/pause button starts hidden. The first touch on the overlay shows it along with
        // the other controls.
        play_pausebtn.setVisibility(View.GONE);
        fullScreenButton = (ImageButton) view.findViewById(R.id.full_screen);

        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    windowManager.removeView(view);
                    service.stopSelf();
                    view = null;
                    if (Video_Player.isVOD) {
                        // The position is read from videoView after the overlay is removed. The
                        // field still refers to the player, so its current position in
                        // milliseconds is sent.
                        callServiceForEndVideo(videoView.getCurrentPosition(), VODCurrent.getSub_cat_id(), VODCurrent.getSub_cat_link_id());
                    }
                } catch (Error e) {
                    e.printStackTrace();
                }

            }
        });

        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullScreen calls stopSelf before the report below. stopSelf only schedules
                // destruction, so the report still runs in this same click.
                fullScreen();
                if (Video_Player.isVOD) {
                    callServiceForEndVideo(videoView.getCurrentPosition(), VODCurrent.getSub_cat_id(), VODCurrent.getSub_cat_link_id());
                }
            }
        });
        play_pausebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles playback and keeps the icon in step with the state: play icon while
                // paused, pause icon while playing.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    play_pausebtn.setImageResource(R.drawable.btn_radio_play);
                } else {
                    videoView.start();
                    play_pausebtn.setImageResource(R.drawable.btn_radio_pause);
                }

            }
        });
        playVideo();

        // The overlay is attached only now, after playback has started, by moveWidget.
        moveWidget();

        mc = new MyMedia(this);
        videoView.setMediaController(mc);
        // The controller is shown only for on-demand items, since VODCurrent stays null for live
        // channels.
        if (VODCurrent == null)
            mc.setVisibility(View.GONE);
        else
            mc.setVisibility(View.VISIBLE);
    }

    public void moveWidget() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);


        //Specify the view position
        params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
        params.x = 0;
        // The overlay starts 100 pixels below the top-left corner. These same params are updated
        // in place while it is dragged.
        params.y = 100;

        //Add the view to the window
        windowManager.addView(view, params);


        view.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        //remember the initial position.
                        initialX = params.x;
                        initialY = params.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Every touch-down toggles the three controls, including a touch that
                        // starts a drag.
                        if (crossButton.getVisibility() == View.VISIBLE) {
                            crossButton.setVisibility(View.INVISIBLE);
                            fullScreenButton.setVisibility(View.INVISIBLE);
                            play_pausebtn.setVisibility(View.INVISIBLE);
                        } else {
                            crossButton.setVisibility(View.VISIBLE);
                            fullScreenButton.setVisibility(View.VISIBLE);
                            play_pausebtn.setVisibility(View.VISIBLE);
                        }
                        // Returning true on ACTION_DOWN is required for this listener to receive
                        // the following MOVE and UP events.
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        //Update the layout with new X & Y coordinate
                        windowManager.updateViewLayout(view, params);
                        return true;
                }

                return false;
            }
        });
    }

    /**
     * Closes the overlay and opens Video_Player with FLAG_ACTIVITY_NEW_TASK, which is required
     * when a Service starts an activity. An on-demand item is passed as the string VODID and a
     * channel as the int TVID.
     */
    public void fullScreen() {
        crossButton.setVisibility(View.INVISIBLE);
        fullScreenButton.setVisibility(View.INVISIBLE);
        windowManager.removeView(view);
        view = null;
        service.stopSelf();
        Intent is = new Intent(this, Video_Player.class);
        is.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Video_Player.isVOD)
            is.putExtra("VODID", vod_position);
        else
            is.putExtra("TVID", position);
        is.putExtra("vodPush", "false");
        startActivity(is);
    }

    /**
     * Sends the playback position to the SET_PLAYBACK endpoint. Dashes in the sub-category ID
     * become zeros, so "12-3" is sent as "1203". currentSeekTime is in milliseconds. The response
     * is ignored, and a failed request is only printed.
     */
    private void callServiceForEndVideo(final int currentSeekTime, final String catIDToShow, final String subCatID) {
            String type = "SET_PLAYBACK";
            String subCatIDToSendOnServer = subCatID.replace("-", "0");
            try {
                run(URLs.getMainURL(this) + type + "&video_cat_id=" + catIDToShow + "&sub_cat_id=" + subCatIDToSendOnServer + "&playback_time=" + currentSeekTime);
                Log.i("com.rallevan","insert Time Insert time Serviec"+URLs.getMainURL(this) + type + "&video_cat_id=" + catIDToShow + "&sub_cat_id=" + subCatIDToSendOnServer + "&playback_time=" + currentSeekTime);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    /**
     * Blocks the calling thread until the response arrives or a 5-second connect or read timeout
     * expires. A new client is built for each call, and the body is returned as a string.
     */
    String run(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(5000, TimeUnit.MILLISECONDS);
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    class MyMedia extends MediaController {

        public MyMedia(Context context) {
            super(context);
        }

        @Override
        public void show() {
            // Any exception thrown while showing the controller is caught and printed, so it does
            // not propagate out of show.
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void hide() {
            super.hide();
        }

    }

}
