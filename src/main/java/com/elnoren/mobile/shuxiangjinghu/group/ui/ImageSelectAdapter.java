/*
 * Backs a RecyclerView of picked images plus an add tile, with one row for each ImageItem in the
 * list given to the constructor, which is stored rather than copied. Each item's select type
 * decides which of two layouts and view holders its row gets. Binding wires the add tile to
 * AddImageClickListener and each picked image to an ImageItemClickListener holding the row
 * position, so every tap ends up in the one ImageSelectListener set through setListener. Picked
 * images are drawn by Glide from a file URI built from the item's path.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.common.ImageItem;

import java.util.List;

/**
 * 图片选择器适配器，继承RecyclerView.Adapter，展示添加图片按钮和已选择的图片
 */
public class ImageSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 图片操作监听器接口
    ImageSelectListener listener;
    // 适配器的上下文
    private Context context;
    // 图片数据列表
    private List<ImageItem> images;
    // 布局填充器
    private LayoutInflater inflater;

    /**
     * 构造方法
     * @param context 上下文对象，用于创建View或加载图片
     * @param images 图片数据列表，包含要展示的图片信息
     */
    public ImageSelectAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
        // The inflater is taken once from the constructor's context and reused for every view
        // holder.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's select type as the view type; onCreateViewHolder compares it with the
        // ordinal of SELECT_TYPE_ADD, so both must use the same numbering.
        return images.get(position).getSelectType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // SELECT_TYPE_ADD
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Only the add type gets the add layout; every other type number falls through to the
        // selected-image layout and holder.
        if (viewType == ImageItem.SELECT_TYPE.SELECT_TYPE_ADD.ordinal()) {
            view = inflater.inflate(R.layout.item_reply_add_image, parent, false);
            holder = new AddImageViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_reply_selected_image, parent, false);
            holder = new SelectedImageViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class picks the branch, and it always matches the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof AddImageViewHolder) {

            AddImageViewHolder addImageViewHolder = (AddImageViewHolder) holder;
            // A fresh listener is attached on each bind; it only forwards to the adapter's
            // listener field, so it reaches whatever listener was set last.
            addImageViewHolder.itemView.setOnClickListener(new AddImageClickListener(this));

        } else {
            SelectedImageViewHolder selectedImageViewHolder = (SelectedImageViewHolder) holder;
            // The holder records the item it now shows, replacing the one from an earlier bind of
            // a recycled holder.
            selectedImageViewHolder.image = images.get(position);
            // The stored image path gets the file scheme prefix so Glide loads it as a local file.
            String uri = "file://" + selectedImageViewHolder.image.getImagePath();
            if (uri.startsWith("file://"))
                com.bumptech.glide.Glide.with(context).load(uri).into(selectedImageViewHolder.imageView);

            // The image and the delete button each get a listener holding this bind's position;
            // onClick tells them apart by view id.
            selectedImageViewHolder.imageView.setOnClickListener(new ImageItemClickListener(position));
            selectedImageViewHolder.deleteButton.setOnClickListener(new ImageItemClickListener(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    /**
     * 已选择图片的ViewHolder，用于展示用户已选择的图片
     */
    public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        // 列表项视图引用
        public final View itemView;
        // 图片显示视图
        public final ImageView imageView;
        // 删除按钮视图
        public final Button deleteButton;
        // 关联的图片数据对象
        public ImageItem image;

        /**
         * Child views are looked up by id once here and reused on every later bind of this holder.
         */
        public SelectedImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
        }
    }

    /**
     * 添加图片按钮的ViewHolder，用于展示添加图片的按钮
     */
    public class AddImageViewHolder extends RecyclerView.ViewHolder {
        // 列表项视图引用
        public View itemView;
        // 添加图片按钮视图
        public final ImageView addImageView;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            addImageView = (ImageView) itemView.findViewById(R.id.ivAdd);
        }
    }

    /**
     * 图片项点击监听器，处理图片的点击和删除操作
     * 处理图片选择和删除事件，将具体操作委托给监听器
     */
    public class ImageItemClickListener implements View.OnClickListener {

        // 图片项的位置索引
        private int position;

        /**
         * 构造方法
         * @param position 图片项在列表中的位置索引
         */
        public ImageItemClickListener(int position) {
            this.position = position;
        }

        /**
         * Dispatches on the clicked view's id: ivImage reports an item click and btnDelete a
         * delete, each with the position captured at bind; any other id does nothing.
         */
        @Override
        public void onClick(View v) {
            // 根据点击的视图ID执行不同操作
            switch (v.getId()) {
                case R.id.ivImage:
                    // 图片点击时通知监听器项被点击
                    listener.onItemClick(position);
                    break;
                case R.id.btnDelete:
                    // 删除按钮点击时通知监听器执行删除操作
                    listener.onDeleteClick(position);
                    break;
            }
        }
    }

    /**
     * 图片选择监听器接口，定义图片操作的回调方法
     * 定义处理图片操作各种事件的回调方法
     */
    public interface ImageSelectListener {
        /**
         * 当添加图片按钮被点击时回调
         */
        void onAddClick();
        /**
         * 当已选择图片被删除时回调
         * @param position 被删除项的位置
         */
        void onDeleteClick(int position);
        /**
         * 当已选择图片被点击时回调
         * @param position 被点击项的位置
         */
        void onItemClick(int position);
    }

    /**
     * 设置列表事件监听器
     * @param listener 图片选择监听器实例
     */
    public void setListener(ImageSelectListener listener) {
        // The listener is read at click time, not at bind time, so setting it after rows are bound
        // still reaches rows already on screen.
        this.listener = listener;
    }
}
