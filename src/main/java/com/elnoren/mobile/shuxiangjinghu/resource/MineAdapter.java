/*
 * Feeds a ListView with four sections laid end to end: recent headers, recent resource logs,
 * recommend headers, and one recommend list picked by the current mode. getItem maps a position to
 * a section by subtracting each section's size in turn, and getItemViewType splits headers from
 * entries. getView binds either a header, with its tabs and clear action, or an entry row. Clicks
 * go to the OnItemActionListener; when that listener is a Callback it also supplies the mode, and
 * otherwise mode 0 is used.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.elnoren.mobile.shuxiangjinghu.common.SeparatorItem;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.List;

/**
 * The "mine" list: the recent header and the recently opened resources, then the recommend
 * header with two tabs, friends' collections (tab 0) or talents (tab 1).
 */
public class MineAdapter extends BaseAdapter {

    /** The clicks on the list's rows and headers. */
    public interface OnItemActionListener {
        void onTabClick(int index);

        void onCancelClick();

        void onTitleClick();

        void onLogDeleteClick(ResourceLog log);

        void onLogOpenClick(ResourceLog log);

        void onDataClick(SharedData data);
    }

    /**
     * What the list asks of its page. The clicks are handled through it: a tab switches the mode,
     * the header action clears the recent list, a title reloads, a log's delete asks to remove it
     * (or, for a pinned log, to unpin it) and a friend's collection opens its owner.
     */
    public interface Callback extends OnItemActionListener {
        void showClearAllDialog();

        void showDeleteRecentDialog(ResourceLog resourceLog);

        int getCurrentMode();

        void setCurrentMode(int mode);

        void reloadCurrent();

        boolean isCurrentLoaded();

        void openUserProfile(SharedData data);

        int getTabIndex(String type);

        void confirmCancelCommon(ResourceLog resourceLog);

        /**
         * Setting the mode changes which list recommendRows returns: index 0 shows friends'
         * collections and any other index shows talents.
         */
        @Override
        default void onTabClick(int index) {
            setCurrentMode(index);
        }

        @Override
        default void onCancelClick() {
            showClearAllDialog();
        }

        /**
         * A title click reloads only if the current data is not loaded yet; otherwise it does
         * nothing.
         */
        @Override
        default void onTitleClick() {
            if (!isCurrentLoaded()) {
                reloadCurrent();
            }
        }

        @Override
        default void onLogDeleteClick(ResourceLog log) {
            if (log.getTopSign() == 1) {
                confirmCancelCommon(log);
            } else {
                showDeleteRecentDialog(log);
            }
        }

        /** Logs open through the list's item click, which knows the page's opener. */
        @Override
        default void onLogOpenClick(ResourceLog log) {
        }

        @Override
        default void onDataClick(SharedData data) {
            openUserProfile(data);
        }
    }

    /**
     * getViewTypeCount returns 2, so view types must stay 0 and 1; ListView recycles a row's view
     * only into a row of the same type.
     */
    private static final int TYPE_SEPARATOR = 0;
    private static final int TYPE_ENTRY = 1;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The lists are kept as passed, not copied, so the page's later edits show the next time the
     * ListView asks for counts and views.
     */
    private final List<SeparatorItem> recentItems;
    private final List<ResourceLog> recentLogs;
    private final List<SeparatorItem> recommendItems;
    private final List<SharedData> friendCollections;
    private final List<TalentData> talents;
    OnItemActionListener listener;

    public MineAdapter(Context context, List<SeparatorItem> recentItems, List<ResourceLog> recentLogs,
            List<SeparatorItem> recommendItems, List<SharedData> friendCollections, List<TalentData> talents) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recentItems = recentItems;
        this.recentLogs = recentLogs;
        this.recommendItems = recommendItems;
        this.friendCollections = friendCollections;
        this.talents = talents;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Without a Callback there is no source for the mode, so the friends tab (0) is assumed.
     */
    private int mode() {
        return listener instanceof Callback ? ((Callback) listener).getCurrentMode() : 0;
    }

    /**
     * Any mode other than 0 selects talents.
     */
    private List<?> recommendRows() {
        return mode() == 0 ? friendCollections : talents;
    }

    @Override
    public int getCount() {
        return recentItems.size() + recentLogs.size() + recommendItems.size() + recommendRows().size();
    }

    @Override
    public Object getItem(int position) {
        // Example: 1 recent header, 3 logs, 1 recommend header and mode 0 with 2 friends. Position
        // 5 minus 1 is 4, minus 3 is 1, which is not below 1, minus 1 is 0, so it returns friends'
        // item 0; positions 0 and 4 are headers.
        if (position < recentItems.size()) {
            return recentItems.get(position);
        }
        position -= recentItems.size();
        if (position < recentLogs.size()) {
            return recentLogs.get(position);
        }
        position -= recentLogs.size();
        if (position < recommendItems.size()) {
            return recommendItems.get(position);
        }
        position -= recommendItems.size();
        return recommendRows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the item's class, so every SeparatorItem uses the separator layout,
        // whichever section it sits in.
        return getItem(position) instanceof SeparatorItem ? TYPE_SEPARATOR : TYPE_ENTRY;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are not selectable; their title, tabs and action take clicks on their own
        // views.
        return getItemViewType(position) == TYPE_ENTRY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof SeparatorItem) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_mine_separator, parent, false);
            }
            bindSeparator(convertView, (SeparatorItem) item);
            return convertView;
        }
        // Recycled views come only from rows of the same type, so a non-null convertView here
        // already has the entry layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mine_entry, parent, false);
        }
        ImageView logo = (ImageView) convertView.findViewById(R.id.ivLogo);
        TextView title = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView content = (TextView) convertView.findViewById(R.id.tvContent);
        ImageView delete = (ImageView) convertView.findViewById(R.id.ivDelete);
        // A recycled row may still hold an earlier row's delete button and click handlers; they
        // are cleared first so that only the branch below sets them again.
        delete.setVisibility(View.GONE);
        delete.setOnClickListener(null);
        logo.setOnClickListener(null);
        if (item instanceof ResourceLog) {
            ResourceLog log = (ResourceLog) item;
            Resource resource = log.getResource();
            JSONObject json = null;
            try {
                // Content that is missing or not valid JSON leaves json null, and text then yields
                // empty title and logo strings.
                json = resource == null || resource.getContent() == null ? null : new JSONObject(resource.getContent());
            } catch (Exception e) {
                json = null;
            }
            // Keys are tried in this order and the first non-empty value is used; content with no
            // name but a title shows the title.
            title.setText(text(json, "name", "title", "resTitle", "channel", "folderName", "appname"));
            // Pinned logs (topSign 1) show 常用; others show the open count, so a record count of 4
            // gives 打开 4 次.
            content.setText(log.getTopSign() == 1 ? "常用" : "打开 " + log.getRecordCount() + " 次");
            loadImage(logo, text(json, "logoUrl", "appLogo", "imgUrl", "resLogo", "icon"));
            delete.setVisibility(View.VISIBLE);
            // Pinned and unpinned logs get different listener classes for the delete button.
            delete.setOnClickListener(log.getTopSign() == 1 ? new MineAdapterLogDeleteClickListener(this, log)
                    : new MineAdapterLogClickListener(this, log));
        } else if (item instanceof SharedData) {
            SharedData data = (SharedData) item;
            title.setText(data.getTitle());
            content.setText(data.getUname());
            loadImage(logo, data.getCover());
            // Only a friend's collection gets a logo click; talent rows keep the null listener set
            // above.
            logo.setOnClickListener(new MineAdapterDataClickListener(this, data));
        } else if (item instanceof TalentData) {
            TalentData talent = (TalentData) item;
            title.setText(talent.getName());
            content.setText(talent.getSchoolname());
            loadImage(logo, talent.getPic());
        }
        return convertView;
    }

    private void bindSeparator(View view, SeparatorItem item) {
        TextView title = (TextView) view.findViewById(R.id.tvTitle);
        TextView tabOne = (TextView) view.findViewById(R.id.tvTabOne);
        TextView tabTwo = (TextView) view.findViewById(R.id.tvTabTwo);
        TextView action = (TextView) view.findViewById(R.id.tvAction);
        title.setText(item.getTitle());
        title.setOnClickListener(new MineAdapterDefaultClickListener(this));
        // Membership in recentItems decides whether this header gets the clear action or the two
        // tabs.
        boolean recent = recentItems.contains(item);
        if (recent) {
            tabOne.setVisibility(View.GONE);
            tabTwo.setVisibility(View.GONE);
            // The clear action shows only when there are logs to clear and a listener to hear the
            // click.
            action.setVisibility(recentLogs.isEmpty() || listener == null ? View.GONE : View.VISIBLE);
            action.setOnClickListener(new MineAdapterCancelClickListener(this));
        } else {
            action.setVisibility(View.GONE);
            // The active tab is blue and the other grey: mode 0 highlights tab one, and any other
            // mode highlights tab two.
            boolean first = mode() == 0;
            tabOne.setVisibility(listener == null ? View.GONE : View.VISIBLE);
            tabTwo.setVisibility(listener == null ? View.GONE : View.VISIBLE);
            tabOne.setTextColor(first ? Color.parseColor("#0099ff") : Color.parseColor("#666666"));
            tabTwo.setTextColor(first ? Color.parseColor("#666666") : Color.parseColor("#0099ff"));
            tabOne.setOnClickListener(new MineAdapterTabOneClickListener(this));
            tabTwo.setOnClickListener(new MineAdapterTabTwoClickListener(this));
        }
    }

    private static String text(JSONObject json, String... keys) {
        if (json != null) {
            for (String key : keys) {
                // The empty fallback turns missing keys into empty strings, so a missing key and
                // an empty value are both skipped.
                String value = json.optString(key, "");
                if (value.length() > 0) {
                    return value;
                }
            }
        }
        return "";
    }

    private void loadImage(ImageView view, String url) {
        // The default image is set first so a recycled view never keeps an old picture; it stays
        // when the URL is empty or ImageLoader is not initialized.
        view.setImageResource(R.drawable.ic_elnoren_default);
        if (url != null && url.length() > 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }
}
