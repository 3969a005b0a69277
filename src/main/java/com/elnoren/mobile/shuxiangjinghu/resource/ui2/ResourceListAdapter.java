/*
 * Binds a list of Resource items to rows of two view types. Items that are null or tagged CATA_TAG
 * get a tab header; everything else, including the shared-data entry, gets a swipeable resource
 * row. Row text comes from each resource's JSON content, read through firstString's ordered key
 * fallbacks, or from a FolderInfo when the content parses as a folder. The open click goes to
 * adapterListener when set, and otherwise to a ResourceItemOpenClickListener when a ListCallback
 * is set. Flags such as editable, subscribeMode and searchMode take effect the next time rows are
 * bound, deciding which buttons each row shows.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.CataIds;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerPetalManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.ViewSubPetal;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.widget.ViewSwipeListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a resource list: folders (with their item count and share icon), apps,
 * subscriptions and other resources (title, author line, logo, flower petals), the tab header
 * of the subscriptions (cataid CATA_TAG) and the shared-data row (SHAREDDATA_TAG). A row slides
 * to show pin, move and delete; the list's callback hears each action under the names it uses.
 */
public class ResourceListAdapter extends BaseAdapter {

    /**
     * The actions of the rows. Implementors name them in several ways; every name is a default
     * method, and the row actions (onOptionA to onOptionD, onEdit, onShare, onActionClick) hand on
     * to the names of the same action.
     */
    public interface ListCallback {
        /** The row was opened. */
        default void onOptionA(int position, Resource resource) {
            // Both open names are called, so an implementor that overrides both runs its open code
            // twice for one call.
            onOpen(position, resource);
            onOpen(resource);
        }

        /** Pin or unpin. */
        default void onOptionB(int position, Resource resource) {
            // All four pin names run in this order; overriding more than one of them pins more
            // than once.
            toggleTop(resource);
            onTopItem(resource);
            onItemTop(position, resource);
            onItemReset(resource);
        }

        /** Move to another folder, or (for a subscription) keep it in a folder. */
        default void onOptionC(int position, Resource resource) {
            // Likewise, every move name runs. The position goes to selectForMove under its action
            // parameter.
            selectForMove(position, resource);
            onMove(resource);
            onMoveItem(position, resource);
            onItemMove(position, resource);
        }

        /** Delete or unsubscribe. */
        default void onOptionD(int position, Resource resource) {
            // The delete names and onUnsubscribe all run, so overriding both onDelete and
            // onUnsubscribe handles one action twice.
            showRemoveDialog(position, resource);
            onDelete(position, resource);
            onDeleteItem(position, resource);
            onItemDelete(position, resource);
            onUnsubscribe(position, resource);
        }

        default void onEdit(Resource resource) {
            // Passes -1 for the position, since this overload has none.
            editFolder(-1, resource);
            onEdit(-1, resource);
            onEditItem(-1, resource);
            onItemEdit(resource);
        }

        default void onShare(Resource resource) {
            // Also passes -1 for the position.
            onShare(-1, resource);
            onShareItem(-1, resource);
        }

        /** Keep a subscription: choose its folder. */
        default void onSubscribeResource(Resource resource) {
            // All four subscribe names run for one resource.
            chooseFolder(resource);
            onChooseFolder(resource);
            onSubscribe(resource);
            onItemSubscribe(resource);
        }

        /** The action button of the tab header (load more). */
        default void onActionClick() {
            // One call runs both load-more and refresh.
            onLoadMore();
            onRefresh();
        }

        default void onOpen(int position, Resource resource) {
        }

        default void onOpen(Resource resource) {
        }

        default void onItemAction(int action, Resource resource) {
        }

        default void toggleTop(Resource resource) {
        }

        default void onTopItem(Resource resource) {
        }

        default void onItemTop(int position, Resource resource) {
        }

        default void onItemReset(Resource resource) {
        }

        default void selectForMove(int action, Resource resource) {
        }

        default void onMove(Resource resource) {
        }

        default void onMoveItem(int position, Resource resource) {
        }

        default void onItemMove(int position, Resource resource) {
        }

        default void showRemoveDialog(int action, Resource resource) {
        }

        default void onDelete(int position, Resource resource) {
        }

        default void onDeleteItem(int position, Resource resource) {
        }

        default void onItemDelete(int position, Resource resource) {
        }

        default void onUnsubscribe(int position, Resource resource) {
        }

        default void editFolder(int action, Resource resource) {
        }

        default void onEdit(int position, Resource resource) {
        }

        default void onEditItem(int position, Resource resource) {
        }

        default void onItemEdit(Resource resource) {
        }

        default void onItemRename(int position, Resource resource) {
        }

        default void onShare(int position, Resource resource) {
        }

        default void onShareItem(int position, Resource resource) {
        }

        default void chooseFolder(Resource resource) {
        }

        default void onChooseFolder(Resource resource) {
        }

        default void onSubscribe(Resource resource) {
        }

        default void onItemSubscribe(Resource resource) {
        }

        default void onSelectedFolderId(long folderId, Resource folder) {
        }

        default void onLoadMore() {
        }

        default void onRefresh() {
        }

        default void openSharedData() {
        }

        default void onSharedDataClick() {
        }

        default void onBrowse() {
        }

        default void onItemChecked(int position, Resource resource) {
        }

        default void onEditStart() {
        }

        default void onEditFinish() {
        }

        default void onMenuOpened() {
        }

        default void onMenuClosed() {
        }
    }

    /** The result of a row's submit action. */
    public interface ActionResultHandler {
        default void onAction(String action, Object data, String actionType) {
            // Each action is passed on to onShareAction unchanged.
            onShareAction(action, data, actionType);
        }

        default void onShareAction(String action, Object data, String actionType) {
        }
    }

    /** The number of items of a folder (negative for unknown). */
    public interface FolderCounter {
        default int getFolderCount(long folderId) {
            // With a FolderCounter that keeps this default, bindResource hides the count of every
            // folder, even when the FolderInfo knows it.
            return -1;
        }

        default int getPositionForId(long id) {
            return -1;
        }
    }

    /** Whether the list shows the user's own resources (they can be changed). */
    public interface OwnerCheck {
        boolean isOwner();
    }

    /** Paging of the list. */
    public interface PagingController {
        int getCurrentPage();

        void resetPaging();

        void onPageLoaded();
    }

    /** A click on the shared-data row. */
    public interface SharedDataClickListener {
        default void onSharedDataClick(SharedData data) {
            // Passes the data on to onSharedDataClicked unchanged.
            onSharedDataClicked(data);
        }

        default void onSharedDataClicked(SharedData data) {
        }
    }

    /** Finds the folder of a resource and opens resources for the list. */
    public interface AdapterListener {
        Resource findFolder(Resource resource);

        void openResource(Resource resource);
    }

    /** A row that was dismissed (hidden). */
    public interface DismissListener {
        void onDismiss(Resource resource);
    }

    /** A row's submit action: the key, the data and the type of the resource. */
    public interface SubmitListener {
        void onSubmit(String key, Object data, String cataid);
    }

    /** The tabs of the header. */
    public interface TabListener {
        void onTabOneSelected();

        void onTabTwoSelected();
    }

    /** The views of the tab header. */
    public static class ResourceItemHolder {
        TextView tabOneText;
        TextView tabTwoText;
        View tabOneContent;
        View tabTwoContent;
        View actionButton;
        View actionProgress;
    }

    /**
     * Kept as the tag of a resource row, so recycled rows skip the lookups. swipeItem is the row's
     * root view itself.
     */
    static class ViewHolder {
        ViewSwipeListItem swipeItem;
        View content;
        ImageView logo;
        ImageView folderIcon;
        TextView title;
        TextView detail;
        TextView path;
        ViewSubPetal petalView;
        TextView count;
        TextView edit;
        TextView share;
        TextView submit;
        ImageView hide;
        TextView optionB;
        TextView optionC;
        TextView optionD;
    }

    /**
     * These must stay within 0 to getViewTypeCount() - 1, as ListView requires.
     */
    private static final int TYPE_RESOURCE = 0;
    private static final int TYPE_HEADER = 1;

    final Context context;
    private final List<Resource> resources;
    private final LayoutInflater inflater;

    /**
     * Besides handling actions, its presence decides whether the header action button and the
     * share button show, and whether rows can slide.
     */
    ListCallback listener;
    DismissListener dismissListener;
    SharedDataClickListener sharedDataListener;
    SubmitListener submitListener;
    TabListener tabListener;
    int paddingOffset;

    private ActionResultHandler actionResultHandler;
    private FolderCounter countProvider;
    private OwnerCheck ownerChecker;
    private AdapterListener adapterListener;
    private PagingController pagingController;
    private FlowerPetalManager flowerManager;
    private List<Group> groups = new ArrayList<Group>();
    /**
     * Rows are editable unless this is turned off.
     */
    private boolean editable = true;
    private boolean folderMode;
    private boolean hisSubscribe;
    private boolean searchMode;
    private boolean showFolderPath;
    private boolean showSubscription;
    private boolean subscribeMode;
    private boolean swipeEnabled;

    public ResourceListAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
        // With an ActionResultHandler set, a submit goes only to it. Otherwise, the first resource
        // whose key and cataid both match is passed to onSubscribeResource, and a null key or
        // cataid matches nothing. The scan runs over the list given to the constructor, the same
        // object the adapter shows, so later changes to that list are seen.
        this.submitListener = new SubmitListener() {
            @Override
            public void onSubmit(String key, Object data, String cataid) {
                if (actionResultHandler != null) {
                    actionResultHandler.onAction(key, data, cataid);
                } else if (listener != null) {
                    for (Resource r : resources) {
                        if (r != null && key != null && key.equals(r.getKey()) && cataid != null
                                && cataid.equals(r.getCataid())) {
                            listener.onSubscribeResource(r);
                            break;
                        }
                    }
                }
            }
        };
    }

    public void setListCallback(ListCallback listener) {
        this.listener = listener;
    }

    public void setActionResultHandler(ActionResultHandler handler) {
        this.actionResultHandler = handler;
    }

    public void setCountProvider(FolderCounter countProvider) {
        this.countProvider = countProvider;
    }

    public void setOwnerChecker(OwnerCheck ownerChecker) {
        this.ownerChecker = ownerChecker;
    }

    public void setItemListener(OwnerCheck ownerChecker) {
        // Sets the same field as setOwnerChecker; whichever is called last wins.
        this.ownerChecker = ownerChecker;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setPagingController(PagingController pagingController) {
        this.pagingController = pagingController;
    }

    public void setSharedDataListener(SharedDataClickListener listener) {
        this.sharedDataListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setTabListener(TabListener listener) {
        this.tabListener = listener;
    }

    public void setFlowerManager(FlowerPetalManager flowerManager) {
        this.flowerManager = flowerManager;
    }

    public void setGroups(List<Group> groups) {
        // Null becomes an empty list, so groups is never null.
        this.groups = groups != null ? groups : new ArrayList<Group>();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
    }

    public void setHisSubscribe(boolean hisSubscribe) {
        this.hisSubscribe = hisSubscribe;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setShowFolderPath(boolean showFolderPath) {
        this.showFolderPath = showFolderPath;
    }

    public void setShowSubscription(boolean showSubscription) {
        this.showSubscription = showSubscription;
    }

    public void setSubscribeMode(boolean subscribeMode) {
        this.subscribeMode = subscribeMode;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public int getCount() {
        // Header and shared-data items are counted like any other item.
        return resources.size();
    }

    @Override
    public Resource getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep header views and resource views in separate recycling pools. getView
        // therefore never gets a header view to cast to ViewHolder, or the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Resource r = getItem(position);
        // A null item is shown as a header, so the resource branch of getView never sees null.
        return r == null || CataIds.CATA_TAG.equals(r.getCataid()) ? TYPE_HEADER : TYPE_RESOURCE;
    }

    private boolean canChange() {
        // For example, editable true, hisSubscribe false and no ownerChecker give true; an
        // ownerChecker that returns false makes every row unchangeable.
        return editable && !hisSubscribe && (ownerChecker == null || ownerChecker.isOwner());
    }

    /** Whether a row takes the taller layout: it shows flower petals under a two-line title. */
    public boolean needsExtraPadding(int position, Resource resource) {
        // bindResource binds flower petals only where this holds and a flowerManager is set; a
        // null resource gives false.
        return resource != null && "100000001".equals(resource.getCataid()) && !folderMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return getHeaderView(convertView, parent);
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_resource_list, parent, false);
            holder = new ViewHolder();
            holder.swipeItem = (ViewSwipeListItem) convertView;
            holder.content = convertView.findViewById(R.id.llContent);
            holder.logo = (ImageView) convertView.findViewById(R.id.ivLogo);
            holder.folderIcon = (ImageView) convertView.findViewById(R.id.ivFolder);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.detail = (TextView) convertView.findViewById(R.id.tvContent);
            holder.path = (TextView) convertView.findViewById(R.id.tvPath);
            holder.petalView = (ViewSubPetal) convertView.findViewById(R.id.petalView);
            holder.count = (TextView) convertView.findViewById(R.id.tvCount);
            holder.edit = (TextView) convertView.findViewById(R.id.tvEdit);
            holder.share = (TextView) convertView.findViewById(R.id.tvShare);
            holder.submit = (TextView) convertView.findViewById(R.id.tvSubmit);
            holder.hide = (ImageView) convertView.findViewById(R.id.ivHide);
            holder.optionB = (TextView) convertView.findViewById(R.id.tvOptionB);
            holder.optionC = (TextView) convertView.findViewById(R.id.tvOptionC);
            holder.optionD = (TextView) convertView.findViewById(R.id.tvOptionD);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Resource resource = getItem(position);
        // The shared-data entry uses the resource row layout but has a binding of its own.
        if (CataIds.SHARED_DATA_TAG.equals(resource.getCataid())) {
            bindSharedData(holder, resource);
        } else {
            bindResource(holder, position, resource);
        }
        return convertView;
    }

    private View getHeaderView(View convertView, ViewGroup parent) {
        ResourceItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_resource_tab_header, parent, false);
            holder = new ResourceItemHolder();
            holder.tabOneText = (TextView) convertView.findViewById(R.id.tvTabOne);
            holder.tabTwoText = (TextView) convertView.findViewById(R.id.tvTabTwo);
            holder.tabOneContent = convertView.findViewById(R.id.llTabOneContent);
            holder.tabTwoContent = convertView.findViewById(R.id.llTabTwoContent);
            holder.actionButton = convertView.findViewById(R.id.btnAction);
            holder.actionProgress = convertView.findViewById(R.id.pbAction);
            convertView.setTag(holder);
        } else {
            holder = (ResourceItemHolder) convertView.getTag();
        }
        // Listeners are created on every bind because the header view may be recycled. The action
        // button shows only when a ListCallback is set, and any progress left from an earlier bind
        // is hidden.
        holder.tabOneText.setOnClickListener(new TabOneClickListener(this, holder));
        holder.tabTwoText.setOnClickListener(new TabTwoClickListener(this, holder));
        holder.actionButton.setOnClickListener(new ActionButtonClickListener(this, holder));
        holder.actionButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        holder.actionProgress.setVisibility(View.GONE);
        return convertView;
    }

    private void bindSharedData(ViewHolder holder, Resource resource) {
        // The shared-data row cannot slide, and it shows a fixed title and the default logo.
        resetRow(holder);
        holder.swipeItem.setSlideable(false);
        holder.title.setText("共享资料");
        holder.logo.setImageResource(R.drawable.ic_elnoren_default);
        // An already parsed SharedData from getContents() is preferred. Otherwise the JSON content
        // is tried, and a parse failure leaves no data.
        Object data = resource.getContents();
        if (!(data instanceof SharedData) && resource.getContent() != null) {
            try {
                data = JsonHelper.getInstance().fromJson(resource.getContent(), SharedData.class);
            } catch (Exception e) {
                data = null;
            }
        }
        if (data instanceof SharedData) {
            // The full name selects the top-level class in this package, because the simple name
            // here means the nested SharedDataClickListener interface.
            holder.content.setOnClickListener(
                    new com.elnoren.mobile.shuxiangjinghu.resource.ui2.SharedDataClickListener(this, data));
        } else {
            // Without SharedData, the click goes to openSharedData and onSharedDataClick, or does
            // nothing when no ListCallback is set.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openSharedData();
                        listener.onSharedDataClick();
                    }
                }
            });
        }
    }

    private void resetRow(ViewHolder holder) {
        // Recycled rows keep the visibility from their last bind. Each bind starts from this
        // state, with the logo shown and every optional part hidden, and turns on only what
        // applies.
        holder.folderIcon.setVisibility(View.GONE);
        holder.logo.setVisibility(View.VISIBLE);
        holder.detail.setVisibility(View.GONE);
        holder.path.setVisibility(View.GONE);
        holder.petalView.setVisibility(View.GONE);
        holder.count.setVisibility(View.GONE);
        holder.edit.setVisibility(View.GONE);
        holder.share.setVisibility(View.GONE);
        holder.submit.setVisibility(View.GONE);
        holder.hide.setVisibility(View.GONE);
    }

    private void bindResource(ViewHolder holder, int position, final Resource resource) {
        resetRow(holder);
        // parseContent decides between folder and other. The raw JSON is parsed separately for the
        // text, and invalid JSON gives null, which makes every firstString call return "".
        Object data = ResourceUtils.parseContent(resource);
        JSONObject json = null;
        try {
            json = resource.getContent() == null ? null : new JSONObject(resource.getContent());
        } catch (Exception e) {
            json = null;
        }
        boolean folder = data instanceof FolderInfo;
        if (folder) {
            FolderInfo info = (FolderInfo) data;
            holder.title.setText(info.getFolderName());
            holder.logo.setVisibility(View.GONE);
            holder.folderIcon.setVisibility(View.VISIBLE);
            // Only TYPE_PRIVATE gets the private icon; every other share type gets the shared one.
            holder.folderIcon.setImageResource(info.getShareType() == FolderInfo.TYPE_PRIVATE
                    ? R.drawable.ic_folder_private : R.drawable.ic_folder_share);
            // A set countProvider takes precedence over the count stored in the FolderInfo. A
            // negative count, such as the default -1, leaves the number hidden.
            int count = countProvider != null ? countProvider.getFolderCount(info.getCfid()) : info.getSubsCount();
            if (count >= 0) {
                holder.count.setText(String.valueOf(count));
                holder.count.setVisibility(View.VISIBLE);
            }
            if (canChange()) {
                holder.edit.setVisibility(View.VISIBLE);
                holder.edit.setOnClickListener(new ResourceEditClickListener(this, resource));
            }
        } else {
            // The first key with a usable value wins; for {"name":"","title":"Maths"} the title is
            // "Maths". No usable key leaves the title empty.
            holder.title.setText(firstString(json, "name", "title", "resTitle", "channel", "appname", "cataName"));
            String detail = firstString(json, "author", "creator", "creatorName", "createrName", "videoOwner", "unit");
            if (detail.length() > 0) {
                holder.detail.setText(detail);
                holder.detail.setVisibility(View.VISIBLE);
            }
            loadLogo(holder.logo, firstString(json, "logoUrl", "appLogo", "imgUrl", "resLogo", "icon", "logopath"));
            // Petals are bound with the resource key and the title just set, and PaddingUpdater
            // receives this row's position and resource.
            if (flowerManager != null && needsExtraPadding(position, resource)) {
                flowerManager.bindPetal(holder.petalView, resource.getKey(), holder.title.getText().toString(),
                        new PaddingUpdater(this, position, resource));
            }
            // The submit button shows in either subscription mode, and its click carries the
            // parsed content.
            if (showSubscription || subscribeMode) {
                holder.submit.setVisibility(View.VISIBLE);
                holder.submit.setOnClickListener(new ResourceSubmitClickListener(this, resource, data));
            }
            // Share needs a ListCallback and is left out in search mode and subscribe mode.
            if (!searchMode && listener != null && !subscribeMode) {
                holder.share.setVisibility(View.VISIBLE);
                holder.share.setOnClickListener(new ResourceShareClickListener(this, resource));
            }
        }
        // The "位于" line needs both showFolderPath and an adapterListener, and it shows only when
        // the found folder's FolderInfo can be read.
        if (showFolderPath && adapterListener != null) {
            Resource parentFolder = adapterListener.findFolder(resource);
            FolderInfo parentInfo = parentFolder == null ? null : ResourceUtils.getFolderInfo(parentFolder);
            if (parentInfo != null) {
                holder.path.setText("位于：" + parentInfo.getFolderName());
                holder.path.setVisibility(View.VISIBLE);
            }
        }
        if (dismissListener != null) {
            holder.hide.setVisibility(View.VISIBLE);
            holder.hide.setOnClickListener(new ResourceHideClickListener(this, resource));
        }
        if (adapterListener != null) {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterListener.openResource(resource);
                }
            });
        } else if (listener != null) {
            holder.content.setOnClickListener(new ResourceItemOpenClickListener(this, position, resource));
        } else {
            // With neither listener, the row is made unclickable, which also clears any listener a
            // recycled row had.
            holder.content.setOnClickListener(null);
            holder.content.setClickable(false);
        }
        // The option buttons are bound on every row, but they can only be reached by sliding,
        // which needs swipe on, canChange() and a ListCallback.
        boolean slide = swipeEnabled && canChange() && listener != null;
        holder.swipeItem.setSlideable(slide);
        // A topsign of 1 marks a pinned resource and offers unpinning; any other value offers
        // pinning. Folders hide this option.
        holder.optionB.setText(resource.getTopsign() == 1 ? "取消置顶" : "置顶");
        holder.optionB.setVisibility(folder ? View.GONE : View.VISIBLE);
        holder.optionB.setOnClickListener(new ResourceOptionClickListenerB(this, position, resource));
        holder.optionC.setOnClickListener(new ResourceOptionClickListenerC(this, position, resource));
        holder.optionD.setOnClickListener(new ResourceOptionClickListenerD(this, position, resource));
    }

    private static String firstString(JSONObject json, String... keys) {
        if (json != null) {
            for (String key : keys) {
                String value = json.optString(key, "");
                // optString turns a JSON null into the text "null", so that text is skipped like
                // an empty value. A null json, or no usable key, gives "".
                if (value.length() > 0 && !"null".equals(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    private void loadLogo(ImageView view, String url) {
        // The default image is set first so a recycled row does not keep its last logo. It stays
        // when the url is empty or the loader is not initialized.
        view.setImageResource(R.drawable.ic_elnoren_default);
        if (url != null && url.length() > 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }
}
