/*
 * Fills one ListView row per folder Resource with its name and, when editable, with edit and
 * delete options that a swipe reveals. getView reuses the view holder tagged on a row, then
 * bindFolderName and bindOptions rewrite everything that depends on the folder, so a recycled row
 * shows only its new item. Option taps reach the shared FolderOperationListener through
 * EditFolderClickListener and DeleteFolderClickListener, which read the adapter's listener field
 * when clicked. The editable flag is read at bind time, so a change shows as rows are next bound.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;
import com.fanzhou.widget.ViewSwipeListItem;

import java.util.List;

/**
 * 资源文件夹适配器
 * 
 * 用于展示圈子相关资源的文件夹列表，并为每项提供编辑和删除选项
 * 继承自ArrayAdapter，用于在ListView等组件中展示文件夹数据
 */
public class ResourceFolderAdapter extends ArrayAdapter<Resource> {
    /**
     * 是否可编辑标志，控制是否显示编辑和删除操作按钮
     */
    private boolean editable = true;
    /**
     * 上下文对象，用于访问资源和创建视图
     */
    private Context context;
    /**
     * 布局填充器，用于将XML布局文件转换为实际的View对象
     */
    private LayoutInflater inflater;
    /**
     * 文件夹及其他资源列表，用于存储所有需要展示的数据项
     */
    private List<Resource> folders;
    /**
     * 文件夹操作监听器对象，用于处理文件夹选项的点击回调
     */
    FolderOperationListener listener;

    /**
     * 构造方法
     * @param context 上下文，用于访问应用资源和创建视图
     * @param folders 文件夹及其他资源列表，存储所有需要展示的数据项
     */
    public ResourceFolderAdapter(Context context, List<Resource> folders) {
        // The same list goes to ArrayAdapter and is kept here; getView reads it through this field
        // by position.
        super(context, R.layout.item_group_res_folder_item, folders);
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 获取列表项视图
     * 复用列表项视图，绑定数据，设置监听器
     * @param position 数据项的位置索引
     * @param convertView 可重用的视图，用于提高滚动性能
     * @param parent 父视图容器，提供布局参数
     * @return 列表项视图
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderItemViewHolder holder = null;
        // New rows inflate the layout against the parent without attaching it and cache each child
        // view in a holder stored as the view's tag; recycled rows take the holder back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_res_folder_item, parent, false);
            holder = new FolderItemViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.folderName = (TextView) convertView.findViewById(R.id.tvFolderName);
            holder.options = (LinearLayout) convertView.findViewById(R.id.ll_options);
            holder.option1 = (TextView) convertView.findViewById(R.id.tv_option1);
            holder.option2 = (TextView) convertView.findViewById(R.id.tv_option2);
            convertView.setTag(holder);
        } else {
            holder = (FolderItemViewHolder) convertView.getTag();
        }

        Resource folder = folders.get(position);
        bindFolderName(holder, folder);
        bindOptions(convertView, holder, folder);

        return convertView;
    }

    /**
     * 绑定文件夹名称到视图
     * @param holder 列表项视图持有者
     * @param folder 文件夹对象
     */
    private void bindFolderName(FolderItemViewHolder holder, Resource folder) {
        // The shown text is the folder name that ResourceUtils2 derives from the Resource.
        holder.folderName.setText(ResourceUtils2.getFolderInfo(folder).getFolderName());
    }

    /**
     * 绑定操作选项到视图
     * 控制编辑和删除按钮的可见性和事件监听
     * @param convertView 列表项视图
     * @param holder 列表项视图持有者
     * @param folder 文件夹对象
     */
    private void bindOptions(View convertView, FolderItemViewHolder holder, Resource folder) {
        // Listeners are recreated with the current folder on each bind. A recycled row's options
        // would otherwise act on the folder it showed before.
        if (editable) {
            holder.option1.setVisibility(View.VISIBLE);
            holder.option1.setText(context.getResources().getString(R.string.grouplist_Edit));
            holder.option1.setOnClickListener(new EditFolderClickListener(this, folder));
            setSlideable(convertView, true);

            holder.option2.setVisibility(View.VISIBLE);
            holder.option2.setText(context.getResources().getString(R.string.grouplist_Delete));
            holder.option2.setOnClickListener(new DeleteFolderClickListener(this, folder));
            setSlideable(convertView, true);
        } else {
            // In read-only mode both options are hidden and swiping is turned off, so the row
            // cannot reveal them.
            holder.option1.setVisibility(View.GONE);
            holder.option2.setVisibility(View.GONE);
            setSlideable(convertView, false);
        }
        // The margin is recomputed on every bind, after option visibility is set, so it follows
        // the options' current width.
        bindSwipeMargin(holder);
    }

    /**
     * 绑定滑动边距
     * 将容器右边距设为选项区宽度的负值，使选项区默认隐藏在右侧
     * @param holder 列表项视图持有者
     */
    private void bindSwipeMargin(FolderItemViewHolder holder) {
        // Both specs are UNSPECIFIED with size 0, letting the options container measure to its
        // content width whatever the list's width is.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.options.measure(w, h);
        int width = holder.options.getMeasuredWidth();
        // The cast requires the container's parent to give it margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        // Example: if the options measure 240 px wide, the right margin becomes -240, so the
        // container reaches 240 px past the row's right edge and an options area of that width
        // stays hidden on the right.
        layoutParams.rightMargin = -width;
        holder.container.setLayoutParams(layoutParams);
    }

    /**
     * 设置编辑状态
     * @param editable 是否可编辑
     */
    public void setEditable(boolean editable) {
        // Only stored; nothing is refreshed here, so the new mode applies to rows bound from now
        // on.
        this.editable = editable;
    }

    /**
     * 设置列表项是否可滑动
     * @param convertView 列表项视图
     * @param flag 是否可滑动
     */
    private void setSlideable(View convertView, boolean flag) {
        // Swiping is toggled only when the row view itself is a ViewSwipeListItem; other row views
        // are left as they are.
        if (ViewSwipeListItem.class.isInstance(convertView)) {
            ((ViewSwipeListItem) convertView).setSlideable(flag);
        }
    }

    /**
     * 设置文件夹操作监听器
     * @param listener 文件夹操作监听器
     */
    public void setListener(FolderOperationListener listener) {
        // Read when an option is clicked, so it may be set after rows are bound; until then the
        // field is null.
        this.listener = listener;
    }

    /**
     * 文件夹操作监听器接口
     * 用于处理文件夹选项的点击回调
     */
    public interface FolderOperationListener {
        /**
         * 由编辑选项（option1）触发的回调
         * @param folder 对应的文件夹
         */
        void onEdit(Resource folder);

        /**
         * 由删除选项（option2）触发的回调
         * @param folder 对应的文件夹
         */
        void onDelete(Resource folder);
    }

    /**
     * 文件夹项视图持有者
     * 用于缓存列表项视图中的各个组件，提高列表滚动性能
     */
    class FolderItemViewHolder {
        /**
         * 列表项容器
         */
        LinearLayout container;
        /**
         * 文件夹图标
         */
        ImageView icon;
        /**
         * 文件夹名称
         */
        TextView folderName;
        /**
         * 操作选项容器
         */
        LinearLayout options;
        /**
         * 选项1（编辑）
         */
        TextView option1;
        /**
         * 选项2（删除）
         */
        TextView option2;
    }
}
