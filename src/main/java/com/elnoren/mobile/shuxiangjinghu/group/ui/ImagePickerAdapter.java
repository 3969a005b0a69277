/*
 * Feeds a RecyclerView with image-picker cells: an add cell, a gallery cell, a take-photo cell and
 * thumbnails of chosen images. Each ImageItem's select type serves as the view type, which picks
 * one of four layouts and holder classes. Binding attaches small listener objects that turn taps
 * into ImagePickerListener calls, so the screen using the adapter decides what picking, camera
 * capture, viewing or deleting does. The listener is read at tap time, so setListener must be
 * called before the user can tap.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.ImageItem.SELECT_TYPE;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ErrorUtils;

import java.util.List;

public class ImagePickerAdapter extends Adapter<ViewHolder> {

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    private Context context;
    /**
     * Stored as given, so the adapter shows the caller's list, and changes to it need a notify
     * call before they appear.
     */
    private final List<ImageItem> items;
    private LayoutInflater inflater;
    ImagePickerListener listener;


    public ImagePickerAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of throwing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder compares this value with SELECT_TYPE ordinals, so getSelectType must
        // return ordinal values for the three button cells to be recognised.
        return items.get(position).getSelectType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == SELECT_TYPE.SELECT_TYPE_ADD.ordinal()) {
            View view = inflater.inflate(R.layout.item_reply_add_image, parent, false);
            holder = new AddImageHolder(view);
        } else if (viewType == SELECT_TYPE.SELECT_TYPE_GALLERY.ordinal()) {
            View view = inflater.inflate(R.layout.item_reply_gallery, parent, false);
            holder = new GalleryHolder(view);
        } else if (viewType == SELECT_TYPE.SELECT_TYPE_TAKE_PHOTO.ordinal()) {
            View view = inflater.inflate(R.layout.item_reply_take_photo, parent, false);
            holder = new TakePhotoHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_reply_selected_image, parent, false);
            holder = new SelectedImageHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof AddImageHolder) {
            AddImageHolder h = (AddImageHolder) holder;
            // A new listener is made on every bind; it stores only the adapter and reads the
            // adapter's listener when tapped.
            h.view.setOnClickListener(new AddClickListener(this));
        } else if (holder instanceof GalleryHolder) {
            GalleryHolder h = (GalleryHolder) holder;
            h.view.setOnClickListener(new GalleryClickListener2(this));
        } else if (holder instanceof TakePhotoHolder) {
            TakePhotoHolder h = (TakePhotoHolder) holder;
            h.view.setOnClickListener(new TakePhotoClickListener(this));
        } else if (holder instanceof SelectedImageHolder) {
            SelectedImageHolder h = (SelectedImageHolder) holder;
            // The holder keeps the bound item so the view and delete callbacks can tell which
            // image was tapped, and rebinding overwrites it when the holder is reused.
            h.item = items.get(position);

            String imgUrl;
            if (h.item.isFromServer()) {
                imgUrl = h.item.getImgUrl();
            } else {
                imgUrl = "file://" + h.item.getImagePath();
            }
            // Local files go straight to Glide, while remote URLs go through ErrorUtils.loadImage
            // with a transparent color and a default image resource.
            if (imgUrl.startsWith("file://")) {
                Glide.with(context).load(imgUrl).into(h.imageView);
            } else {
                ErrorUtils.loadImage(context, h.imageView, imgUrl,
                        android.R.color.transparent, R.drawable.ic_default_image);
            }
            // One listener type serves both views and branches on the id of the tapped view.
            h.imageView.setOnClickListener(new ImageViewClickListener(h));
            h.deleteButton.setOnClickListener(new ImageViewClickListener(h));
        }
    }

    public void setListener(ImagePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for the add cell; taps are taken on the whole cell view, not on addIcon.
     */
    public class AddImageHolder extends RecyclerView.ViewHolder {

        public View view;
        public final ImageView addIcon;

        public AddImageHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            addIcon = (ImageView) itemView.findViewById(R.id.ivAdd);
        }
    }

    public class GalleryHolder extends RecyclerView.ViewHolder {

        public View view;

        public GalleryHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    public class TakePhotoHolder extends RecyclerView.ViewHolder {

        public View view;

        public TakePhotoHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    /**
     * Thumbnail cell holder; its item field is set again on each bind.
     */
    public class SelectedImageHolder extends RecyclerView.ViewHolder {

        public ImageItem item;
        public final View itemView;
        public final ImageView imageView;
        public final Button deleteButton;

        public SelectedImageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            this.deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
        }
    }

    private final class ImageViewClickListener implements OnClickListener {

        SelectedImageHolder holder;

        ImageViewClickListener(SelectedImageHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on view id: an image tap reports a selection and a delete-button tap
            // reports a deletion, each passing the holder so the caller can find the item.
            int viewId = v.getId();
            if (viewId == R.id.ivAdd) {
                listener.onPickRequested();
            } else if (viewId == R.id.ivImage) {
                listener.onImageSelected(holder);
            } else if (viewId == R.id.btnDelete) {
                listener.onImageDeleted(holder);
            }
        }

    }

    /**
     * Callbacks that the owning screen implements; the two holder callbacks receive a holder whose
     * item field identifies the image.
     */
    public static interface ImagePickerListener {

        public void onPickRequested();

        public void onTakePhotoRequested();

        public void onImageSelected(SelectedImageHolder holder);

        public void onImageDeleted(SelectedImageHolder holder);
    }
}
