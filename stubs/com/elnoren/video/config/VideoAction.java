// Stand-in for the maker's video module (com.elnoren.video.config): the broadcasts the player sends to the app.
package com.elnoren.video.config;

public class VideoAction {

    /** Open a video: extras module, videoId, seriesId, videoName, seriesName. */
    public static final String ACTION_VIDEO = "com.elnoren.video.action.VIDEO";
    /** Open a video series: extras module, videoId. */
    public static final String ACTION_VIDEO_SERIES = "com.elnoren.video.action.VIDEO_SERIES";
    /** Open an audio: extras seriesId, audioId. */
    public static final String ACTION_AUDIO = "com.elnoren.video.action.AUDIO";
}
