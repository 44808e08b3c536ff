package com.special.gamebase.net.model.answer;

/**
 * One item of the video answer list. type: 0 ad, 1 question video, 2 shopping video.
 */
public class VideoItemBean {
    public int type;
}
