/*
 * Wraps a VideoView with a cover image on top of it. play sets a new source only when the path
 * changes, then starts playback and a one-second ticker that reports the position to the listener.
 * Completion counts a loop, tells the listener and restarts the same video. pause, stop and
 * detaching each cancel the ticker.
 */
package com.special.answer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Player of one feed video: the platform's VideoView under a cover image. The cover shows until
 * the video is prepared. A finished video starts again and counts a loop; while playing, the
 * position is reported every second.
 */
public class VideoPlayer extends FrameLayout {
    private static final long PROGRESS_INTERVAL = 1000L;

    private final VideoView videoView;
    private final AppCompatImageView thumbIv;
    private PlayListener playListener;
    private String videoPath;
    private int loopCount;

    /**
     * Reschedules itself only while the video is playing, so a pause ends the loop after one last
     * report. For example, playing at 3500 ms reports second 3 and posts again.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playListener != null) {
                playListener.onPlayProgress(videoView.getCurrentPosition() / 1000, videoView.isPlaying());
            }
            if (videoView.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbIv = new AppCompatImageView(context);
        thumbIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the video, so it draws on top and hides the surface until onPrepared removes
        // it.
        addView(thumbIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                thumbIv.setVisibility(GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Counts loops since the current path was set; a new path resets the count to 0,
                // so the first finished run reports 1.
                loopCount++;
                if (playListener != null) {
                    playListener.onRepeatPlay(loopCount);
                }
                // Restarting here does not post the ticker. If the ticker stopped during
                // completion, progress reports stay off until play is called again.
                videoView.start();
            }
        });
    }

    public AppCompatImageView getThumbIv() {
        return thumbIv;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Plays the video at this path or URL from the start; the same path resumes.
     */
    public void play(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        // Because the path is compared, a second play of the same path resumes from the paused
        // position instead of reloading.
        if (!path.equals(videoPath)) {
            videoPath = path;
            loopCount = 0;
            thumbIv.setVisibility(VISIBLE);
            videoView.setVideoPath(path);
        }
        videoView.start();
        // Removing before posting leaves exactly one pending ticker, however many times play is
        // called.
        removeCallbacks(progressTask);
        postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    public void pause() {
        removeCallbacks(progressTask);
        videoView.pause();
    }

    /**
     * Stops playback and shows the cover again; the next play starts from the beginning.
     */
    public void stop() {
        removeCallbacks(progressTask);
        videoView.stopPlayback();
        // Clearing the path makes the next play set the source again, which is what starts the
        // video over.
        videoPath = null;
        thumbIv.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    public interface PlayListener {
        void onRepeatPlay(int loopCount);

        void onPlayProgress(int playSecond, boolean isPlaying);
    }
}
