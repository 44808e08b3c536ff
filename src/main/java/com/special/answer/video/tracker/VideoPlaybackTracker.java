package com.special.answer.video.tracker;

import com.special.utils.Logger;

/**
 * Counts how long feed videos were really watched: one second for each progress tick of a
 * playing video at a new second. Each video that comes on screen logs the tally so far.
 */
public class VideoPlaybackTracker {
    private static final VideoPlaybackTracker INSTANCE = new VideoPlaybackTracker();

    private int lastSecond = -1;
    private int watchedSeconds;
    private int shownVideos;

    public static VideoPlaybackTracker getInstance() {
        return INSTANCE;
    }

    /**
     * @param playSecond position of the playing video, in seconds
     * @param isPlaying  whether the video is playing now
     */
    public synchronized void track(int playSecond, boolean isPlaying) {
        if (isPlaying && playSecond != lastSecond) {
            watchedSeconds++;
        }
        lastSecond = playSecond;
    }

    /**
     * A video came on screen; its progress starts again.
     */
    public synchronized void onVideoShown(String videoId) {
        shownVideos++;
        lastSecond = -1;
        Logger.debug("VideoPlaybackTracker", "show " + videoId + " videos=" + shownVideos + " watched=" + watchedSeconds + "s");
    }
}
