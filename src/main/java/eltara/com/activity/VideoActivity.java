/*
 * Plays the video at the URL given in the "video" extra, with standard playback controls. The
 * "image" extra is shown as a cover picture until the player reports it is prepared. At that point
 * the cover is hidden and playback starts. allowData runs initView, which sets the source, and
 * then initClick, which registers the prepared listener.
 */
package eltara.com.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import eltara.com.R;
import eltara.com.base.BaseActivity;
import eltara.com.utils.GlideUtils;

/**
 * Plays the "video" extra (a URL). The "image" extra is its cover, shown until the video is
 * ready to play.
 */
public class VideoActivity extends BaseActivity {
    private VideoView video;
    private ImageView img_cover;

    @Override
    public int setResLayout() {
        return R.layout.activity_video;
    }

    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public void initView() {
        video = findViewById(R.id.video);
        img_cover = findViewById(R.id.img_cover);
        GlideUtils.into3(mContext, getIntent().getStringExtra("image"), img_cover);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("video")));
    }

    @Override
    public void initClick() {
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback is started only here, so the video never runs before the player is
                // prepared.
                img_cover.setVisibility(View.GONE);
                video.start();
            }
        });
    }
}
