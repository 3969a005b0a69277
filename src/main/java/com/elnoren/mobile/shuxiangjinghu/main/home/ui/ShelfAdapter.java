/*
 * Grid adapter for shelf cells, backed by a list of IResourceInfo held as passed in, in which a
 * null entry is drawn as the add placeholder. getView reuses cells through a ViewHolder kept in
 * the view tag, loads covers through ImageLoader2, and leaves cover and placeholder drawing to
 * subclasses through bindCover and bindEmpty. In select mode it shows selection marks and keeps
 * chosen items in a set that ItemClickHandler edits directly, reporting count changes to a
 * SelectionListener. Each getView attaches a new click and touch listener, and both read the
 * holder back from the tag.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShelfAdapter extends BaseAdapter {

    protected Context context;

    /**
     * Stored as given, so moveItem and the owning activity change the same list.
     */
    protected List<IResourceInfo> items;

    protected ImageLoader2 imageLoader = ImageLoader2.getInstance();
    
    protected boolean selectMode = false;

    private LayoutInflater inflater;

    protected ItemClickListener itemClickListener;

    private int layoutRes;
    
    /**
     * A HashSet, so membership relies on the items' equals and hashCode. It is package-private so
     * ItemClickHandler can toggle it directly.
     */
    Set<IResourceInfo>selectedItems;
    
    SelectionListener selectionListener;

    public ShelfAdapter(Context context, List<IResourceInfo> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        selectedItems = new HashSet<IResourceInfo>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so ids do not tell items apart.
        return 0;
    }

    /**
     * Removes first, then inserts at to in the shortened list; for example, [A,B,C,D] with
     * moveItem(0,2) becomes [B,C,D] and then [B,C,A,D].
     */
    public void moveItem(int from, int to) {
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            holder = new ViewHolder();
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IResourceInfo item = items.get(position);
        // a null item is the "add" placeholder
        if (item == null) {
        	holder.selectView.setVisibility(View.GONE);
            bindEmpty(holder);
            // In select mode the placeholder is INVISIBLE rather than GONE, so it keeps its grid
            // slot and the other cells do not shift.
            if (selectMode) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else if (item != null) {
            // A recycled cell may have been a hidden placeholder, so it is made visible again.
            convertView.setVisibility(View.VISIBLE);
            if (holder.containerView != null) {
                holder.containerView.setVisibility(View.VISIBLE);
            }
            // loadCover may return null while it loads the cover in the background, so bindCover
            // has to handle a null bitmap.
            Bitmap coverBitmap = loadCover(item);
            bindCover(holder, coverBitmap);
            bindTitle(holder, item);
            
    		if(selectMode) {
    			holder.selectBg.setVisibility(View.VISIBLE);
    			if(item.canCancelSub()) {
    				holder.selectView.setVisibility(View.VISIBLE);
    			} else {
    				holder.selectView.setVisibility(View.GONE);
    			}
    			
    			//根据状态赋值
    			if(selectedItems.contains(item)) {
    				holder.selectView.setSelected(true);
    			} else {
    				holder.selectView.setSelected(false);
    			}
    		} else {
    			holder.selectView.setVisibility(View.GONE);
    			holder.selectBg.setVisibility(View.GONE);
        	}

        }

        // A new handler on each bind captures the current item and position, which matters because
        // cells are recycled.
        convertView.setOnClickListener(new ItemClickHandler(this, item, position));

        bindPosition(holder, position);
        attachTouch(convertView);

        return convertView;
    }

    protected void bindPosition(ViewHolder holder, int position) {
    }

    /**
     * findViewById gives null for ids a layout lacks; getView null-checks only containerView.
     */
    protected void bindViews(View container, ViewHolder holder) {
        holder.coverView = (ImageView) container.findViewById(R.id.ivCover);
        holder.titleView = (TextView) container.findViewById(R.id.tvTitle);
        holder.selectView = (ImageView) container.findViewById(R.id.edit_selected);
        holder.coverTopView = (ImageView) container.findViewById(R.id.ivCoverTop);
        holder.selectBg = (RelativeLayout) container.findViewById(R.id.selectedBg);
        holder.titleLayout = (LinearLayout) container.findViewById(R.id.llTitle);
        holder.episodeView = (TextView) container.findViewById(R.id.tvEpisode);
        holder.containerView = (RelativeLayout) container.findViewById(R.id.rlContainer);
    }

    /**
     * Uses the channel name for RSS items and the app name for apps; any other type gets an empty
     * title.
     */
    protected void bindTitle(ViewHolder holder, IResourceInfo item) {
    	String name = "";
    	if(item instanceof RssChannelInfo) {
    		name = ((RssChannelInfo)item).getChannel();
    	} else if(item instanceof AppInfo) {
    		name = ((AppInfo) item).getName();
    	}
        holder.titleView.setText(name);
    }

    protected void bindEmpty(ViewHolder holder) {
    }

    protected void bindCover(ViewHolder holder, Bitmap bitmap) {
    }

    protected void attachTouch(View convertView) {
        convertView.setOnTouchListener(new ItemTouchListener(this));
    }

    /**
     * Builds the target size from dimens. For RSS items it uses the image URL as-is. For apps, the
     * cache path is taken from the raw logo URL before {WIDTH} and {HEIGHT} are replaced with the
     * pixel size (for example, width 120 replaces {WIDTH} with 120), so the cache key does not
     * depend on the size.
     */
    protected Bitmap loadCover(IResourceInfo channel) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.home_image_size_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.home_image_size_height);
        ImageSize imageSize = new ImageSize(width, height);
        String url = "";
        String coverPath = "";
        if (channel instanceof RssChannelInfo) {
            url = ((RssChannelInfo) channel).getImgUrl();
            coverPath = CacheUtils.getCoverPath(url);
        } else if(channel instanceof AppInfo) {
        	String tempUrl = ((AppInfo) channel).getLogoUrl();
        	coverPath = CacheUtils.getCoverPath(tempUrl);
        	tempUrl = tempUrl.replace("{WIDTH}", width + "");
        	tempUrl = tempUrl.replace("{HEIGHT}", height + "");
        	url = tempUrl;
        }
        // A cache hit is returned at once; on a miss this returns null and starts a download whose
        // CoverLoadCallback saves the result and redraws.
        Bitmap bitmap = imageLoader.getCachedBitmap(coverPath);
        if (bitmap == null) {
            imageLoader.loadImage(url, imageSize, null, new CoverLoadCallback(this, coverPath), null);
        }
        return bitmap;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Leaving select mode empties the selection, so the listener then hears a count of 0.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            selectedItems.clear();
        }
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selectedItems.size());
        }
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Returns the live set, not a copy, so callers that clear it also clear the adapter's
     * selection.
     */
    public Set<IResourceInfo> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    protected class ViewHolder {
        public ImageView coverView;
        public ImageView coverTopView;
        public TextView titleView;
        public TextView episodeView;
        public ImageView selectView;
        public RelativeLayout selectBg;
        public View unusedView;
        public ImageView unusedImage;
        public LinearLayout titleLayout;
        public RelativeLayout containerView;
    }

    public interface SelectionListener {
        void onSelectionCountChanged(int selectedCount);
    }

    public interface ItemClickListener {
        void onItemClick(int position, boolean checkboxSelected);
    }

}
