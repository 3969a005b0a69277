package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelItemInfo;

/**
 * One article of the reader: title, date and body (the stored text, else the article's page).
 */
public class NewRssArticleFragment extends Fragment {

    /** Hears of channels the reader subscribed to. */
    public interface OnAddRssSubscriptionListener {
        void onAddChannel(RssChannelInfo channel, String msg, int result, long folderId);
    }

    private OnAddRssSubscriptionListener listener;

    public static NewRssArticleFragment newInstance(RssChannelItemInfo item, String uuid,
            String cataId) {
        NewRssArticleFragment fragment = new NewRssArticleFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putString("uuid", uuid);
        args.putString("cataId", cataId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAddRssSubscriptionListener(OnAddRssSubscriptionListener listener) {
        this.listener = listener;
    }

    public OnAddRssSubscriptionListener getOnAddRssSubscriptionListener() {
        return listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rss_article, container, false);
        RssChannelItemInfo item = getArguments().getParcelable("item");
        TextView title = (TextView) view.findViewById(R.id.tvArticleTitle);
        TextView date = (TextView) view.findViewById(R.id.tvArticleDate);
        WebView content = (WebView) view.findViewById(R.id.wvArticleContent);
        if (item != null) {
            title.setText(item.getTitle());
            date.setText(item.getPubDate());
            String body = item.getContent() != null ? item.getContent() : item.getDescription();
            if (body != null && body.length() > 0) {
                content.loadDataWithBaseURL(item.getLink(), body, "text/html", "utf-8", null);
            } else if (item.getLink() != null) {
                content.loadUrl(item.getLink());
            }
        }
        return view;
    }
}
