/*
 * Backs a grid of photo thumbnails for picking images, where a null entry in the item list is
 * drawn as a take-photo cell instead of a picture. getView recycles cells through ViewHolder and
 * loads thumbnails through the shared ImageLoader2 at one third of the screen width. A cell is
 * marked checked when its item is in selectedItems or has the same image path as one of them. Taps
 * go out through the ImageGridListener set by setSelectListener: the camera cell reaches
 * onTakePhotoClick, the checkbox area reaches onSelectChanged, and the whole cell gets a
 * PositionClickListener2 built with its position.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnoren.core.util.TextUtil;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.common.ImageItem;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 组图样式适配器
 */
public class ImageGridAdapter extends BaseAdapter {
	final String tag = getClass().getSimpleName();
	private Context context;
	/**
	 * May hold null entries; each null entry is drawn as the take-photo cell.
	 */
	private ArrayList<ImageItem> items;
	/**
	 * Kept as the list passed in, not copied; it is read here only to decide each cell's checked
	 * state.
	 */
	private List<ImageItem> selectedItems;
	private ImageLoader2 imageLoader;
	private DisplayOptions imageOptions;

	/**
	 * Target size for thumbnails, a square one third of the screen width; for example, a screen
	 * width of 1080 gives 360 by 360.
	 */
	private ImageSize thumbSize;

	public ImageGridAdapter(Context context, ArrayList<ImageItem> items, List<ImageItem> selectedItems) {
		super();
		this.context = context;
		this.items = items;
		this.selectedItems = selectedItems;

		initOptions();

		imageLoader = ImageLoader2.getInstance();
		int screenwidth = DensityUtil.getScreenWidth(context) / 3;
		thumbSize = new ImageSize(screenwidth, screenwidth);
	}

	/**
	 * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
	 * call it for the grid to redraw.
	 */
	public void setItems(ArrayList<ImageItem> items) {
		this.items = items;
	}

	/**
	 * RGB_565 decodes at two bytes per pixel instead of four for ARGB_8888; images are cached in
	 * memory but not on disk, and the no-pictures drawable shows while loading.
	 */
	private void initOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		imageOptions = new DisplayOptions.Builder()
				.setLoadingImage(R.drawable.plugin_camera_no_pictures)
				.setCacheInMemory(true)
				.setCacheOnDisk(false)
				.setDecodingOptions(options)
				.build();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new view is inflated and its children are looked up once; a recycled view gets back
		// the ViewHolder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.ivshow);
			holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.rlCbSelect);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.imgselect);
			holder.picLayout = convertView.findViewById(R.id.rlShowPic);
			holder.takePicLayout = convertView.findViewById(R.id.rlTakePic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageItem imageItem = items.get(position);
		// A null item becomes the camera cell: the picture layout is hidden and a tap on the
		// take-photo layout goes to CameraClickListener.
		if (imageItem == null) {
			holder.picLayout.setVisibility(View.GONE);
			holder.takePicLayout.setVisibility(View.VISIBLE);
			holder.takePicLayout.setOnClickListener(new CameraClickListener(this));
		} else {
			holder.picLayout.setVisibility(View.VISIBLE);
			holder.takePicLayout.setVisibility(View.GONE);

			// 加载图片
			holder.thumbView.setImageResource(R.drawable.plugin_camera_no_pictures);
			String thumbPath = "camera_default"; // 获取可用的缩略图路径
			// Uses the thumbnail path when it is non-empty and its file exists; otherwise it falls
			// back to the full image path.
			if (items == null || items.size() <= position) {
				thumbPath = "camera_default";
			} else {
				ImageItem item = items.get(position);
				thumbPath = item.getThumbnailPath();
				if (TextUtil.isEmpty(thumbPath)) {
					thumbPath = item.getImagePath();
				} else {
					if (!new File(thumbPath).exists()) {
						thumbPath = item.getImagePath();
					}
				}
			}

			// The file scheme is added for the image loader; the same path is stored as the thumb
			// view's tag and passed to GroupImageLoadListener together with the holder.
			thumbPath = "file://" + thumbPath;
			holder.thumbView.setTag(thumbPath);
			if (!StringUtils.isEmpty(thumbPath)) {
				imageLoader.loadImage(thumbPath, thumbSize, imageOptions,
						new GroupImageLoadListener(this, holder, thumbPath), null);
			}

			// The position is stored on the checkbox so SelectClickListener can read it back when
			// the checkbox is tapped.
			holder.checkBox.setTag(position);
			// Checked when the item itself is selected or any selected item has the same image
			// path; checked cells get a translucent dark color filter over the thumbnail.
			if (selectedItems.contains(imageItem) || findByPath(imageItem.getImagePath()) != null) {
				holder.checkBox.setChecked(true);
				holder.thumbView.setColorFilter(Color.parseColor("#77000000"));
			} else {
				holder.checkBox.setChecked(false);
				holder.thumbView.setColorFilter(null);
			}

			// New listeners are bound on every call, so a recycled cell always refers to its
			// current thumbnail view and position.
			holder.selectLayout.setOnClickListener(new SelectClickListener(holder.thumbView));
			holder.checkBox.setOnClickListener(new SelectClickListener(holder.thumbView));
			convertView.setOnClickListener(new PositionClickListener2(this, position));
		}

		return convertView;
	}

	/**
	 * Cached child views of one grid cell, stored as the cell's tag.
	 */
	class ViewHolder {
		ImageView thumbView;
		RelativeLayout selectLayout; // 图片选中控件
		CheckBox checkBox; // 图片选择器，用于多选
		View picLayout;
		View takePicLayout;
	}

	/**
	 * Linear scan of selectedItems that returns the first item with an equal image path, or null;
	 * path must not be null, because equals is called on it.
	 */
	public ImageItem findByPath(String path) {
		for (ImageItem item : selectedItems) {
			if (path.equals(item.getImagePath())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Receiver for cell events; CameraClickListener and SelectClickListener skip their callbacks
	 * while it is null.
	 */
	ImageGridListener selectListener;

	public interface ImageGridListener {
		/**
		 * checked is the checkbox state after the tap has been applied.
		 */
		void onSelectChanged(CheckBox cb, ImageView thumb, int position, boolean checked);

		void onItemClick(int position);

		void onTakePhotoClick();
	}

	public void setSelectListener(ImageGridListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * 图片点击监听器
	 */
	public class SelectClickListener implements View.OnClickListener {
		public ImageView thumbView;

		public SelectClickListener(ImageView thumbView) {
			this.thumbView = thumbView;
		}

		/**
		 * A tap on the checkbox itself has already toggled it, while a tap on the surrounding
		 * layout finds the checkbox inside and toggles it here, so both paths report the new
		 * state.
		 */
		public void onClick(View v) {
			CheckBox cb;
			if (v instanceof CheckBox)
				cb = (CheckBox) v;
			else {
				cb = (CheckBox) v.findViewById(R.id.imgselect);
				cb.setChecked(!cb.isChecked());
			}
			// The position comes from the tag set in getView, and it is forwarded only while it is
			// within items and a listener exists.
			int pos = (Integer) cb.getTag();
			if (items != null && selectListener != null && pos < items.size())
				selectListener.onSelectChanged(cb, thumbView, pos, cb.isChecked());
		}
	}
}
