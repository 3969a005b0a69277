/*
 * Background task that parses a channel page XML into a ChannelPage and its VideoItem entries. It
 * converts each entry to an RssChannelInfo, marks it as added or not by looking it up in the
 * subscription store, and publishes the channels one by one. onPostExecute hands the listener the
 * page object rather than the Boolean result. The listener and subscription manager must be set
 * before execute; the context supplies the logged-in user and is released with the listener at the
 * end.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.ChannelPage;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelConverter;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssParser;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class ChannelLoadTask extends MyAsyncTask<String, RssChannelInfo, Boolean> {

    private TaskCallback listener;
    private ChannelPage channelSource;
	private RssCollectionsManager subscriptionManager;
    private Context context;

    @Override
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public ChannelLoadTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String xml = params[0];

        List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
        ArrayList<VideoItem> items = new ArrayList<VideoItem>();
        // Fills items as a side effect and returns the page; a null page ends the task with false
        // and nothing published.
        channelSource = RssParser.parseChannelPage(xml,items);
        
        if(channelSource == null) {
        	return false;
        }
        
        // The page size is fixed at 20 here, whatever the parsed content holds.
        channelSource.setPageSize(20);
        
        convertItems(items, channels);
        
        if(channels.size() > 0) {
        	// The user is fetched once per page, and only when there are channels; each lookup
        	// needs its unit and user ids.
        	UserInfo user = LoginManager.getInstance(context).getUserInfo();
        	for(RssChannelInfo channel : channels) {
        		// Without a subscription manager, each channel keeps the add state the converter
        		// gave it.
        		if(subscriptionManager != null) {
        			if(subscriptionManager.getChannel(
        			        channel.getUuid(), user.getUnitId(), user.getId()) != null) {
        				// 2 marks a stored subscription, the same value ResourceListAdapter treats
        				// as added.
        				channel.setAddState(2);
        			} else {
        				channel.setAddState(0);
        			}
        		}

        		publishProgress(new RssChannelInfo[]{channel});
        	}
        }
        
        return true;
    }

    private void convertItems(List<VideoItem> items, List<RssChannelInfo> channels) {
    	for(VideoItem item : items) {
    		channels.add(RssChannelConverter.toChannelInfo(item));
    	}
	}

	@Override
	protected void onProgressUpdate(RssChannelInfo... progress) {
        if (!isCancelled()) {
            if (listener != null) {
                listener.onUpdateProgress(progress[0]);
            }
        }
	}
    
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            // The listener gets channelSource, which is null when parsing failed, not the Boolean
            // result.
            listener.onPostExecute(channelSource);
        }
        listener = null;
        context = null;
    }

	public void setSubscriptionManager(RssCollectionsManager subscriptionManager) {
		this.subscriptionManager = subscriptionManager;
	}

}
