// Stand-in for the maker's video player (com.elnoren.video.player), a renderer: a plain activity that shows the series it was handed and plays the Uri it is given (a video, a live stream or a live's recording).
package com.elnoren.video.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elnoren.video.document.VideoSeriesInfo;

/**
 * Extras: "SeriesInfo" (VideoSeriesInfo), "videoType", "resourceType", "from", "moduleId".
 * The series' title and id are shown; the intent's data Uri, when present, plays in a VideoView.
 */
public class SsvideoPlayerActivity extends Activity {

    TextView titleView;
    TextView infoView;
    VideoView videoView;
    VideoSeriesInfo seriesInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            seriesInfo = (VideoSeriesInfo) extras.getSerializable("SeriesInfo");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView);
        infoView = new TextView(this);
        root.addView(infoView);
        videoView = new VideoView(this);
        root.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        String title = seriesInfo != null ? seriesInfo.getTitle() : null;
        titleView.setText(title != null ? title : "视频");
        setTitle(titleView.getText());
        StringBuilder info = new StringBuilder();
        if (seriesInfo != null) {
            info.append("系列：").append(seriesInfo.getSerid());
        }
        if (extras != null && extras.containsKey("from")) {
            info.append(info.length() > 0 ? "\n" : "").append("来源：").append(extras.getString("from"));
        }
        infoView.setText(info.toString());

        Uri uri = getIntent().getData();
        if (uri != null) {
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(uri);
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
