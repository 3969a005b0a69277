/*
 * List adapter that shows a mixed list of catalogs, RSS channels and apps in one row layout,
 * choosing which views are visible by each item's runtime type. getView inflates or reuses a row,
 * caches its child views in a ViewHolder stored as the row's tag, and passes the item to bindCata,
 * bindChannel or bindApp. Channel and app rows get an ItemClickListener on the add button. It
 * removes an added item at once, or opens a ResourceSelector whose folder callback completes the
 * add. The subscription manager, action listener and tag are set from outside and read during
 * click handling.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import android.app.Activity;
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
import com.elnoren.mobile.shuxiangjinghu.app.dao.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.CircleImageView;

import java.util.List;

public class ResourceListAdapter extends BaseAdapter {

    /**
     * Used to remove channels and, through getOuterAdapter, to subscribe them; when null, a
     * removal skips the store update and the toast.
     */
    protected RssCollectionsManager subscriptionManager;
    /**
     * Passed back unchanged in onItemSelected so the receiver can tell which list fired.
     */
    String tag;
    Activity activity;
    
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference: clear and add change it, and getResourceList returns
     * this same list.
     */
    private List<IResourceInfo> resources;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * Optional; when null, removals are not reported.
     */
    OnResourceActionListener actionListener;

    public ResourceListAdapter(Activity activity, List<IResourceInfo> resources) {
        this.activity = activity;
        this.resources = resources;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * This method removes all elements from the inner list
     */
    public void clear() {
        resources.clear();
        notifyDataSetChanged();
    }

    /**
     * This method adds the given <b>resourceInfo</b> object to the inner list
     * for display
     */
    public void add(IResourceInfo resourceInfo) {
        resources.add(resourceInfo);
        notifyDataSetChanged();
    }

    /**
     * This method returns the size of inner list
     */
    public int getCount() {
        return resources.size();
    }

    /**
     * This method returns element of specified <b>position</b> in inner list
     */
    public Object getItem(int position) {
        return resources.get(position);
    }

    /**
     * This method always returns 0
     */
    public long getItemId(int position) {
        // Since every row reports 0, item ids carry no identity and rows can only be told apart by
        // position.
        return 0;
    }

    /**
     * This method binds the element of specified <b>position</b> to a recycled
     * or newly inflated item view
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // No reusable row: the child views are looked up once and cached in the tag, so later
        // reuse skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating without a parent means the root's layout_* attributes are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.content_center_resource_item, null);
            
            viewHolder.logo = (CircleImageView) convertView.findViewById(R.id.ivResourceLogo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvResourceName);
            viewHolder.addButton = (ImageView) convertView.findViewById(R.id.ibtnAdd);
            viewHolder.description = (TextView) convertView.findViewById(R.id.tvDescription);
        	viewHolder.coverImage = (CircleImageView)convertView.findViewById(R.id.iCover);
            viewHolder.resourceLayout = (LinearLayout)convertView.findViewById(R.id.resourceLayout);
            viewHolder.itemSpace = (RelativeLayout)convertView.findViewById(R.id.item_space);
            viewHolder.appLogo = (CircleImageView) convertView.findViewById(R.id.ivAppInfoLogo);
            viewHolder.lineDivider = convertView.findViewById(R.id.list_line);
            viewHolder.appLineDivider = convertView.findViewById(R.id.list_line_app);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        final IResourceInfo resourceInfo = resources.get(position);
        // An item of any other type leaves a reused row showing whatever it was last bound to.
        if(resourceInfo instanceof RssCataInfo) {
        	bindCata((RssCataInfo)resourceInfo, viewHolder);
        } else if(resourceInfo instanceof RssChannelInfo) {
        	bindChannel((RssChannelInfo)resourceInfo, viewHolder);
        } else if(resourceInfo instanceof AppInfo) {
        	bindApp((AppInfo)resourceInfo, viewHolder, position);
        }
        
        return convertView;
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 12.3dp gives 24.6 + 0.5 = 25.1, which the cast
     * truncates to 25.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Catalog rows show the cover and description and hide both logos. The add button shows an
     * arrow, and any click listener left from a previous item is removed here.
     */
    private void bindCata(RssCataInfo cataInfo, ViewHolder viewHolder) {  
        viewHolder.resourceLayout.setBackgroundResource(R.color.white);
    	 viewHolder.itemSpace.setVisibility(View.VISIBLE);
    	viewHolder.addButton.setImageResource(R.drawable.right_arrow);
    	viewHolder.addButton.setOnClickListener(null);
    	viewHolder.addButton.setClickable(false);
    	viewHolder.logo.setVisibility(View.GONE);
    	viewHolder.appLogo.setVisibility(View.GONE);  
    	viewHolder.appLineDivider.setVisibility(View.GONE);
    	viewHolder.lineDivider.setVisibility(View.VISIBLE);
    	// Drops any bitmap a previous channel binding left in the now hidden logo.
    	viewHolder.logo.setImageResource(android.R.color.transparent);
    	viewHolder.coverImage.setVisibility(View.VISIBLE);
    	// The cover is delivered to CoverImageCallback, which writes to this holder and falls back
    	// to the default drawable. If the row has been rebound by the time it fires, the image
    	// lands on the new item.
    	final String coverImgUrl = cataInfo.getCover();
        
		//封面
        imageLoader.loadImage(coverImgUrl, new CoverImageCallback(this, viewHolder));
        
    	viewHolder.description.setVisibility(View.VISIBLE);
    	viewHolder.name.setText(cataInfo.getCataName());
    	viewHolder.description.setText(cataInfo.getIntro());
        /****资源分类列表中不显示订阅操作按钮，也没有相应的点击事件处理*****/
    
    }

	/**
	 * Channel rows show the logo and add button and hide the cover, description and item space.
	 * The logo is read from the image-cache path of its URL and falls back to a transparent image
	 * when no bitmap is returned. The button icon shows state 2 as added and every other state as
	 * not added.
	 */
	private void bindChannel(RssChannelInfo rssChannelInfo, ViewHolder viewHolder) {
        viewHolder.resourceLayout.setBackgroundResource(R.color.white);
		viewHolder.itemSpace.setVisibility(View.GONE);
    	//当为频道的时候，封面设置为隐藏
    	viewHolder.coverImage.setVisibility(View.GONE);
    	//频道的资源列表显示添加按钮
    	viewHolder.addButton.setVisibility(View.VISIBLE);
    	viewHolder.addButton.setImageResource(R.drawable.channel_btn_add);
    	viewHolder.logo.setVisibility(View.VISIBLE);
    	viewHolder.appLogo.setVisibility(View.GONE);  
    	viewHolder.appLineDivider.setVisibility(View.GONE);
    	viewHolder.lineDivider.setVisibility(View.VISIBLE);
		viewHolder.description.setVisibility(View.GONE);
		
		final String logoUrl = rssChannelInfo.getLogoUrl();
        String logoFile = CacheUtils.getImagePath(logoUrl);

		// Reads the bitmap from the cache path derived from the logo URL; a null result makes
		// setLogo use the fallback resource.
		Bitmap bmp = imageLoader.loadBitmap(logoFile);

		viewHolder.name.setText(rssChannelInfo.getChannel());
		setLogo(viewHolder.logo, bmp, "icon_logo_rss", android.R.color.transparent);
		
		//RSS的资源列表显示添加多个状态的按钮
    	if(rssChannelInfo.getAddState()==2) {
    		viewHolder.addButton.setImageResource(R.drawable.channel_btn_unadd);
    	} else {
    		viewHolder.addButton.setImageResource(R.drawable.channel_btn_add);
    	}
    	// A new listener on every bind ties the button to the current item; otherwise a reused row
    	// would act on the item it showed before.
    	viewHolder.addButton.setOnClickListener(new ItemClickListener(rssChannelInfo));
		
	}
	
	/**
	 * App rows show the app logo and its divider and hide the cover, channel logo and description.
	 * The button icon follows isAdded, and a new ItemClickListener is attached for this app.
	 */
	public void bindApp(AppInfo appInfo, ViewHolder viewHolder, int position) {
		
        viewHolder.resourceLayout.setBackgroundResource(R.color.white);

    	viewHolder.coverImage.setVisibility(View.GONE);
    	viewHolder.addButton.setVisibility(View.VISIBLE);
    	viewHolder.logo.setVisibility(View.GONE);
    	viewHolder.appLogo.setVisibility(View.VISIBLE);  
    	viewHolder.appLineDivider.setVisibility(View.VISIBLE);
    	viewHolder.lineDivider.setVisibility(View.GONE);
		viewHolder.description.setVisibility(View.GONE);
    	
        final String logoUrl = appInfo.getLogoUrl();
        String logoFile = CacheUtils.getImagePath(logoUrl);

        Bitmap bmp = imageLoader.loadBitmap(logoFile);

        viewHolder.name.setText(appInfo.getName());
        setLogo(viewHolder.appLogo, bmp, "icon_logo_app", R.drawable.home_icon_default);
    	
    	viewHolder.addButton.setOnClickListener(new ItemClickListener(appInfo));
    	// With 5 items, position 4 is the last row, so its divider is hidden; rows 0 to 3 keep it.
    	if(position == getCount()-1)
    		viewHolder.appLineDivider.setVisibility(View.GONE);
    	
    	// Both branches hide the item space and set the same 12dp right padding; only the icon
    	// differs.
    	if(appInfo.isAdded()) {
    		 viewHolder.itemSpace.setVisibility(View.GONE);
        	viewHolder.addButton.setImageResource(R.drawable.channel_btn_unadd);
    		int right = DensityUtil.dp2px(activity, 12f);
    		viewHolder.addButton.setPadding(0, 0, right,0);
    	} else {
    		viewHolder.itemSpace.setVisibility(View.GONE);
        	viewHolder.addButton.setImageResource(R.drawable.channel_btn_add);
    		
    		int right = DensityUtil.dp2px(activity, 12f);
    		viewHolder.addButton.setPadding(0, 0, right,0);
    	}
	}

    /**
     * Shows bmp when it is non-null, otherwise the resource res.
     */
    private void setLogo(CircleImageView logoView, Bitmap bmp, String currPageName, int res) {
        if (bmp != null) {
            logoView.setImageBitmap(bmp);
        } else {
            logoView.setImageResource(res);
        }
    }
	
	/**
	 * Holds a row's child views; the fields are filled once when the row is inflated and reused on
	 * every later bind.
	 */
	public class ViewHolder {
        public CircleImageView logo;
        public TextView name;
        public TextView description;
        public ImageView addButton;
        public LinearLayout resourceLayout;
        public CircleImageView coverImage;
        public CircleImageView appLogo;
        public View lineDivider;
        public View appLineDivider;
        public RelativeLayout itemSpace;
    }
	
	/**
	 * Toggles the added state of one channel or app. An added item is removed at once: its flag is
	 * reset and the icon swapped, then its stored record is deleted using the logged-in user's
	 * ids, a toast is shown and the action listener is told. An item not yet added opens a
	 * ResourceSelector, and the folder callback completes the add.
	 */
	class ItemClickListener implements View.OnClickListener {

        private IResourceInfo resourceInfo;

        public ItemClickListener(IResourceInfo resourceInfo) {
            this.resourceInfo = resourceInfo;
        }

        // gives the folder selection callbacks access to the enclosing adapter
        ResourceListAdapter getOuterAdapter() {
            return ResourceListAdapter.this;
        }

        @Override
        public void onClick(final View view) {
            if(resourceInfo instanceof RssChannelInfo) {
	        	RssChannelInfo rssChannelInfo = (RssChannelInfo) resourceInfo;
                // State 2 means subscribed; any other value sends the click to the folder picker.
                if(rssChannelInfo.getAddState()==2) {
                	//取消订阅频道
		            rssChannelInfo.setAddState(0);
		            ((ImageView) view).setImageResource(R.drawable.channel_btn_add);
		            
		            // Without a subscription manager the row still flips to not added in memory,
		            // but nothing is removed from storage and no toast appears.
		            if(subscriptionManager != null) {
		                // Requires a logged-in user: the returned UserInfo is used directly for
		                // the unit and user ids.
		                UserInfo user = LoginManager.getInstance(view.getContext()).getUserInfo();
		            	subscriptionManager.removeChannel(rssChannelInfo.getUuid(), user.getUnitId(), user.getId());
		                
		                if(activity != null)
		                {
		                    ToastUtils.showToast(activity,
		                            R.string.cancel_subscription);
		                }
		            }
		            
		            if(actionListener != null){
		            	// In this method, only the removal path calls onItemSelected.
		            	actionListener.onItemSelected(tag, rssChannelInfo);
		            }
	        	} else {
	        		ResourceSelector selector = new ResourceSelector(activity);
            		// FolderSelectedListener keeps this listener so it can reach the adapter's
            		// subscription manager through getOuterAdapter.
            		selector.setFolderSelectListener(new FolderSelectedListener(this, rssChannelInfo, view));
                    selector.show();
	        	}
            }else if (resourceInfo instanceof AppInfo) {
                
                final AppInfo appInfo = (AppInfo) resourceInfo;
                // The collection manager is fetched for the app's catalog id; the add path passes
                // it on to AppFolderSelectedListener.
                AppCollectionManager appCollectionManager = AppCollectionManager
                        .getInstance(activity, appInfo
                                .getCataId());
                if(appInfo.isAdded()) {
                    appInfo.setAdded(false);
                    ((ImageView) view).setImageResource(R.drawable.channel_btn_add);
                    if (appCollectionManager != null)
                    {
                        UserInfo user = LoginManager.getInstance(view.getContext()).getUserInfo();
                        // The argument order here is user id then unit id, the reverse of the
                        // removeChannel call above.
                        appCollectionManager.removeApp(appInfo.getAid(),user.getId(), user.getUnitId());
                        if(activity != null)
                        {
                            ToastUtils.showToast(activity,
                                    R.string.cancel_subscription);
                        }
                    }
                    if(actionListener != null){
                    	actionListener.onItemSelected(tag,appInfo);
                    }
                }
                else
                {
                    
                    ResourceSelector selector = new ResourceSelector(activity);
                    selector.setFolderSelectListener(new AppFolderSelectedListener(this, appInfo, view, appCollectionManager));
                    selector.show();
                }
                
            }

            // Runs on every click, whatever the item type, even when only the picker was opened
            // and no folder has been chosen yet.
            RssPrefs.setLastChangeTime(view.getContext(), System.currentTimeMillis());

        }
    }
	
	/**
	 * onItemSelected reports an item with the adapter's tag; onItemSelectedWithId also carries a
	 * folder id.
	 */
	public static interface OnResourceActionListener{
		public void onItemSelected(String tag, IResourceInfo resourceInfo);
		public void onItemSelectedWithId(String tag, IResourceInfo resourceInfo, long folderId);
	}

    public RssCollectionsManager getSubscriptionManager()
    {
        return subscriptionManager;
    }

    public void setSubscriptionManager(RssCollectionsManager subscriptionManager)
    {
        this.subscriptionManager = subscriptionManager;
    }

    public OnResourceActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(OnResourceActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns the live backing list; changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<IResourceInfo> getResourceList() {
        return resources;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
