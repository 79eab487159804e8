/*
 * RelativeLayout holding one VideoView, placed with PIA_init.frame using sizes scaled by the
 * screen value. load_video picks a URI and sets it, then on prepare applies looping and, if asked,
 * a media controller. play and stop then act on the VideoView.
 */
package com.garrirel.pia_framework.Device;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Screen.PIA_Screen;

public class PIA_Video extends RelativeLayout {

    private static final String TAG="PIA_Video";

    private final Activity  activity;
    private final VideoView video;

    public PIA_Video(Activity context, int x,int y,int width,int height) {
        super(context);
        activity=context;

        float scale= PIA_Screen.ScaleValue(); // 取得螢幕比例
        // Both frames use the same scale, so the VideoView sits at 0,0 in this container and fills
        // its width and height.
        setLayoutParams(PIA_init.frame(x,y,width,height,scale));  // 父項容器

        video=new VideoView(activity);
        video.setLayoutParams(PIA_init.frame(0,0,width,height,scale)); // video
        addView(video);

    }

    // has_controller  是否要有播放器 功能列.
    public void  load_video(String filename, final Boolean loop, final boolean has_controller)
    {
        // 匯入影片.

        Uri uri= Uri.parse(filename);

        if(!filename.contains("//")) {
            int id= getResources().getIdentifier( filename, "raw", activity.getPackageName());
            String path="android.resource://"+activity.getPackageName()+"/"+id;
            Log.i(TAG,path);
            uri=Uri.parse(path);
        }

        video.setVideoURI(uri);
        video.requestFocus();

        // Looping and the controller are set on prepare, because the MediaPlayer is only handed
        // over once the video is ready.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(loop);

                if(has_controller)
                {
                    MediaController mc = new MediaController(activity);
                    video.setMediaController(mc);
                    mc.setAnchorView(video);

                    // On each change of video size, a new controller is made and anchored to the
                    // VideoView again.
                    mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            MediaController mc = new MediaController(activity);
                            video.setMediaController(mc);
                            mc.setAnchorView(video);
                        }
                    });

                }
            }
        });
    }

    public void play()
    {
        video.start();
    }

    public void stop()
    {
        video.stopPlayback();
    }


    /**
     * Gives callers direct access to the inner VideoView.
     */
    public VideoView get_videoview()
    {
        return video;
    }
}
