/*
 * Plain mutable holder for one entry of a parsed channel page: ids and names for a video, its
 * series and an audio track, plus a cover URL and intro text. ChannelLoadTask has
 * RssParser.parseChannelPage fill a list of these and then converts each one to an RssChannelInfo.
 * Every field starts null and is read and written through its own getter and setter.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video;

public class VideoItem {

	private String videoId;
    private String videoName;
    private String seriesId;
    private String seriesName;
    private String audioId;
    private String audioName;
    
    private String coverUrl;
    private String intro;
    
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getSeriesId() {
		return seriesId;
	}
	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}
	public String getSeriesName() {
		return seriesName;
	}
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
	public String getAudioId() {
		return audioId;
	}
	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}
	public String getAudioName() {
		return audioName;
	}
	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
    
}
