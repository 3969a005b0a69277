/*
 * Turns video, video-series and audio broadcasts into module launches. It reads ids and names from
 * the intent extras, encodes them as name-value pairs with HttpUtils and passes the string to the
 * matching ModuleLauncher method. For ACTION_VIDEO, the integer module extra picks the launcher,
 * and module 1 also sends the video and series names. Modules other than 1, 3, 4 and 6 open
 * nothing. Series broadcasts open only for module 1 with a non-null videoId, while audio
 * broadcasts are launched with no check.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.video.config.VideoAction;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ModuleLauncher;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoBradcastReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(VideoAction.ACTION_VIDEO)){
             // Defaults to -1 when the extra is missing, a value that matches no branch, so
             // nothing opens.
             int module = intent.getIntExtra("module", -1);
             String videoId = intent.getStringExtra("videoId");
             String seriesId = intent.getStringExtra("seriesId");
             List<NameValuePair> pairs = new ArrayList<NameValuePair>();
             // Both ids are added as pairs even when their extras are null.
             pairs.add(new BasicNameValuePair("videoId", videoId));
             pairs.add(new BasicNameValuePair("seriesId", seriesId));
             if(module == 1)
             {   
                 String videoName = intent.getStringExtra("videoName");
                 String seriesName = intent.getStringExtra("seriesName");
                 pairs.add(new BasicNameValuePair("videoName", videoName));
                 pairs.add(new BasicNameValuePair("seriesName", seriesName));
                 ModuleLauncher.openVideoForModule1(context, HttpUtils.encodeParams(pairs));
                 
             }else if (module == 3) {
            	 ModuleLauncher.openVideoForModule3(context, HttpUtils.encodeParams(pairs));
            	 
			}	else if (module == 4) {
				ModuleLauncher.openVideoForModule4(context, HttpUtils.encodeParams(pairs));
				
			}	else if (module == 6) {
				ModuleLauncher.openVideoForModule6(context, HttpUtils.encodeParams(pairs));
			}
        }else if (intent.getAction().equals(VideoAction.ACTION_VIDEO_SERIES)) {
        	 int module = intent.getIntExtra("module", -1);
        	 if(module == 1)
        	 {
        		 String videoId = intent.getStringExtra("videoId");
        		 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                 pairs.add(new BasicNameValuePair("videoId", videoId));
                 // Unlike the video branch, a missing videoId opens nothing here.
                 if(videoId != null)
                 {
                    ModuleLauncher.openVideoSeries(context, HttpUtils.encodeParams(pairs));
                 }
        	 }
			
		}else if (intent.getAction().equals(VideoAction.ACTION_AUDIO)) {//音频
	           String seriesId = intent.getStringExtra("seriesId");
	           String audioId = intent.getStringExtra("audioId");
	           List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	           pairs.add(new BasicNameValuePair("seriesId", seriesId));
	           pairs.add(new BasicNameValuePair("audioId", audioId));
	           // There is no module check here; the ids are launched as they arrived, null or not.
	           ModuleLauncher.openAudio(context, HttpUtils.encodeParams(pairs));
		}
	}
}
