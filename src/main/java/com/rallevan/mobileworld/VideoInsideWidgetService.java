/*
 * Plays a video stream in a small floating overlay window and hands off to the full Video_Player
 * activity when the overlay is tapped. On creation the service inflates the overlay layout, routes
 * taps on the video, the black cover and the full-screen button to changeChannel, starts playback
 * from the static mUrl, and attaches the view to the WindowManager near the top-left corner. Once
 * the first frame renders, the spinner and black cover are hidden and playback is paused, so the
 * overlay shows a still preview. Other code must set mUrl and position before the service starts.
 */
package com.rallevan.mobileworld;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class VideoInsideWidgetService extends Service {

    private WindowManager windowManager;
    private ImageView chatHead;
    View view;
    VideoView videoView;
    ImageButton crossButton;
    ImageView blackImage;
    RelativeLayout outVideoLayout;
    LayoutInflater layoutInflater;
    Service service;
    CircularProgressBar progressDialog;
    /**
     * Channel index passed as the TVID extra when the full player opens. It is static, so it can
     * be set before any service instance exists.
     */
    static int position;
    /**
     * Read only once, by playVideo during onCreate, so changing it later does not affect an
     * overlay that is already showing.
     */
    public static String mUrl = "";

    public VideoInsideWidgetService() {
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
        // The theme is set before makeCompeeteScreen inflates the layout.
        getApplicationContext().setTheme(R.style.Theme_AppCompat_Light);
        makeCompeeteScreen();
    }


    private void playVideo() {

        new MediaController(this);
        Uri uriz = Uri.parse(mUrl);

        // Passing null leaves no playback controls on the preview, so a tap on the video reaches
        // its click listener.
        videoView.setMediaController(null);
        videoView.setVideoURI(uriz);
        videoView.start();
        videoView.setClickable(true);
        videoView.setEnabled(true);


        //apply listener
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        Log.e("onInfo", "onInfo" + what + " " + extra);
                        // MEDIA_INFO_VIDEO_RENDERING_START arrives when the first frame is drawn.
                        // Only then is the cover removed and playback paused, which leaves that
                        // frame visible as a still image instead of a black box.
                        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                            progressDialog.setVisibility(View.GONE);
                            blackImage.setVisibility(View.GONE);
                            videoView.pause();
                        }
                        return true;
                    }
                });
            }
        });


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate this overlay if the process is
        // killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // changeChannel may already have removed the view and set it to null. Calling removeView
        // on a view that is not attached to the window manager throws, so the check is needed.
        if (view != null)
            windowManager.removeView(view);
        view = null;
        service.stopSelf();
        super.onDestroy();
    }

    private void makeCompeeteScreen() {
        chatHead = new ImageView(this);
        outVideoLayout = new RelativeLayout(this);
        view = LayoutInflater.from(this).inflate(R.layout.video_inner_widget, null);
        videoView = (VideoView) view.findViewById(R.id.video_view);
        blackImage = (ImageView) view.findViewById(R.id.black_image);
        progressDialog = (CircularProgressBar) view.findViewById(R.id.progress_dialog);

        ImageButton fullScreenButton = (ImageButton) view.findViewById(R.id.full_screen);
        blackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChannel();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChannel();
            }
        });
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChannel();
            }
        });
        // Playback is requested before the view is attached. The listener that hides the cover is
        // only installed once the player reports it is prepared.
        playVideo();
        // An overlay window (TYPE_PHONE before O) with FLAG_NOT_FOCUSABLE keeps key input going to
        // the windows behind the overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);


        //Specify the view position
        params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so the overlay sits
        // at the left edge, 10 pixels down.
        params.x = 0;
        params.y = 10;

        //Add the view to the window
        windowManager.addView(view, params);
    }


    private void makeVideoLayout() {
        blackImage = new ImageView(this);
        RelativeLayout.LayoutParams paramsv = new RelativeLayout.LayoutParams(300, 300);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                300,
                300,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        paramsv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        paramsv.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        paramsv.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        videoView.setEnabled(false);
        outVideoLayout.addView(videoView, params);
    }


    /**
     * Switches to the full-screen player. It removes the overlay, stops the service, sets
     * Video_Player.clickedonWidget, and finishes the running player through
     * Video_Player.vdoPlayercxt before starting a fresh one. The view is set to null so that
     * onDestroy skips a second removeView.
     */
    public void changeChannel() {
        windowManager.removeView(view);
        view = null;
        service.stopSelf();
        Video_Player.clickedonWidget = true;
        Video_Player.vdoPlayercxt.finish();

        Intent is = new Intent(this, Video_Player.class);
        // A Service has no activity task of its own, so it must use FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        is.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        is.putExtra("TVID", position);
        // These flags are passed as the strings "false", not as booleans, so the receiving
        // activity must read them as strings.
        is.putExtra("tvRun1stTime", "false");
        is.putExtra("vodPush", "false");
        startActivity(is);

    }
}
