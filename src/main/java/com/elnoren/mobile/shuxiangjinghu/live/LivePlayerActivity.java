package com.elnoren.mobile.shuxiangjinghu.live;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.fanzhou.common.JsonHelper;

/**
 * The live player: hands the stream of a live (its data, JSON, with "pullUrl") or the recording of
 * an ended live (its data with "downUrl"."mp4Url") to the video player, with the title, and closes.
 */
public class LivePlayerActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_LIVE_DATA = "liveData";
    /** The data (JSON) of an ended live, whose recording is played. */
    public static final String EXTRA_REPLAY_URL = "replayUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String replay = getIntent().getStringExtra(EXTRA_REPLAY_URL);
        LiveParams live = JsonHelper.getInstance().fromJson(
                replay != null ? replay : getIntent().getStringExtra(EXTRA_LIVE_DATA), LiveParams.class);
        String stream = null;
        VideoSeriesInfo series = new VideoSeriesInfo();
        if (live != null) {
            stream = replay == null ? live.getPullUrl()
                    : live.getDownUrl() == null ? null : live.getDownUrl().getMp4Url();
            series.setSerid(live.getStreamName());
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        series.setTitle(TextUtils.isEmpty(title) ? "直播" : title);
        Intent intent = new Intent(this, SsvideoPlayerActivity.class);
        intent.putExtra("SeriesInfo", series);
        if (!TextUtils.isEmpty(stream)) {
            intent.setData(Uri.parse(stream));
        }
        startActivity(intent);
        finish();
    }
}
