/*
 * Binds channels to rows of the layout given at construction, filling the logo, description and
 * add button only where the layout has them. Each time a row is drawn, the collections manager is
 * asked whether the channel is collected for the logged-in user's unit and id. Without a manager
 * or a user, every channel shows as not collected. The button calls both names of the matching
 * listener action and then redraws the list. The manager and the listener each have two setters
 * that write the same field, so the last call wins.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The channels of a catalogue in the given row layout (logo ivLogo, name tvName, description
 * tvDescription, button btnAdd). The button adds a channel not yet collected or removes a collected
 * one, through the action listener.
 */
public class ChannelListAdapter extends ArrayAdapter<RssChannelInfo> {

    /** Told to add or remove a channel; screens implement the names they use. */
    public interface ChannelActionListener {
        /**
         * Each action exists under two names, both empty by default; the adapter calls both, so an
         * implementer overrides just one of each pair.
         */
        default void onChannelDownload(RssChannelInfo channel, long folderId) {
        }

        default void onAddChannel(RssChannelInfo channel, long folderId) {
        }

        default void onChannelRemove(RssChannelInfo channel) {
        }

        default void onRemoveChannel(RssChannelInfo channel) {
        }
    }

    private final int layoutRes;
    private int displayMode;
    private int resourceType;
    private RssCollectionsManager collectionsManager;
    private ChannelActionListener actionListener;

    public ChannelListAdapter(Context context, List<RssChannelInfo> items, int layoutRes) {
        super(context, 0, items);
        this.layoutRes = layoutRes;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setRssManager(RssCollectionsManager manager) {
        this.collectionsManager = manager;
    }

    public void setCollectionsManager(RssCollectionsManager manager) {
        this.collectionsManager = manager;
    }

    public void setActionListener(ChannelActionListener listener) {
        this.actionListener = listener;
    }

    public void setChannelActionListener(ChannelActionListener listener) {
        this.actionListener = listener;
    }

    /** Replaces the shown channel with the same id by this one, or adds it when not shown yet. */
    public void updateChannel(RssChannelInfo channel) {
        // Matches on uuid, and a shown item with a null uuid never matches. Only the first match
        // is replaced, and it keeps its position: removing it shifts the later items up, then
        // inserting at the same index puts the new channel back in that slot.
        for (int i = 0; i < getCount(); i++) {
            RssChannelInfo item = getItem(i);
            if (item.getUuid() != null && item.getUuid().equals(channel.getUuid())) {
                remove(item);
                insert(channel, i);
                notifyDataSetChanged();
                return;
            }
        }
        // An unmatched channel, including one with a null uuid, goes to the end of the list.
        add(channel);
    }

    private boolean isCollected(RssChannelInfo channel) {
        if (collectionsManager == null) {
            return false;
        }
        // The answer depends on who is logged in now, so the same channel can show differently
        // after the user changes.
        UserInfo user = LoginManager.getInstance(getContext()).getCurrentUser();
        return user != null && collectionsManager.contains(channel.getUuid(), user.getUnitId(), user.getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        final RssChannelInfo channel = getItem(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(channel.getChannel());
        TextView description = (TextView) view.findViewById(R.id.tvDescription);
        if (description != null) {
            description.setText(channel.getDescription());
        }
        ImageView logo = (ImageView) view.findViewById(R.id.ivLogo);
        if (logo != null) {
            // Cleared first, so a recycled row doesn't keep the previous channel's logo.
            logo.setImageDrawable(null);
            // Prefers imgUrl and falls back to logoUrl only when imgUrl is null; an empty imgUrl
            // leaves the logo blank.
            String url = channel.getImgUrl() != null ? channel.getImgUrl() : channel.getLogoUrl();
            if (url != null && url.length() > 0) {
                ImageLoader.getInstance().displayImage(url, logo);
            }
        }
        Button button = (Button) view.findViewById(R.id.btnAdd);
        if (button != null) {
            // Captured when the row is bound, so the click acts on the state shown; the redraw
            // after the click reads the manager again to relabel the button.
            final boolean collected = isCollected(channel);
            button.setText(collected ? "移除" : "添加");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener == null) {
                        return;
                    }
                    if (collected) {
                        actionListener.onChannelRemove(channel);
                        actionListener.onRemoveChannel(channel);
                    } else {
                        // The add path passes folder id 0 to both names.
                        actionListener.onChannelDownload(channel, 0);
                        actionListener.onAddChannel(channel, 0);
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }
}
