/*
 * Supplies the rows of a folder picker list, one row per ImageBucket plus one extra aggregate row
 * placed after all buckets. Each row shows a cover image, a name, an image count and a selection
 * mark. The mark is shown when the row's position equals InputPanel.selectedFolderIndex. Covers
 * are file paths wrapped into file URIs and loaded through the shared Universal Image Loader
 * instance. When no path is found, a bundled placeholder drawable is shown instead.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ImageBucket;
import com.fanzhou.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class FolderListAdapter extends BaseAdapter{
    final String tag = getClass().getSimpleName();
    private DisplayMetrics metrics;
	private Context context;
	private List<ImageBucket> folders;
	/**
	 * The context must be an Activity, because initMetrics casts it to reach the window manager.
	 */
	public FolderListAdapter (Context context, List<ImageBucket> folders){
		initMetrics(context);
		this.folders = folders;
	}
	public void initMetrics(Context context) {
		this.context = context;
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}
	
	public int getCount() {
        // One more than the bucket count, because the aggregate row sits at index folders.size().
        // For example, 3 buckets give 4 rows.
        return folders == null ? 0 : folders.size() + 1;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the ImageBucket at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
    /**
     * Caches the row's child views in the row's tag, so a recycled convertView skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        public ImageView cover;
        public TextView nameText;
        public TextView countText;
        public ImageView selectedTip;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        String coverPath = "";
        ViewHolder item_hoder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_folder, null);
            item_hoder = new ViewHolder();
            item_hoder.cover = (ImageView) convertView.findViewById(R.id.ivFolderCover);
            item_hoder.nameText = (TextView) convertView.findViewById(R.id.folderName);
            item_hoder.countText = (TextView) convertView.findViewById(R.id.filenum);
            item_hoder.cover.setAdjustViewBounds(true);
            item_hoder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
            item_hoder.selectedTip = (ImageView) convertView.findViewById(R.id.selected_tip);
            convertView.setTag(item_hoder);
        }else{
            item_hoder = (ViewHolder) convertView.getTag();
        }
        // The last position is the aggregate row. Its cover is the first image of the first
        // bucket, and its count is the sum over all buckets.
        if(position == folders.size()){
            if(folders != null && !folders.isEmpty()){
                coverPath = folders.get(0).getImageList().get(0).getImagePath();
            }
            item_hoder.nameText.setText("所有图片");
            item_hoder.countText.setText(countAllImages() + "");
        }else{
            ImageBucket bucketItem = folders
                .get(position);
            if(bucketItem != null){
                if(bucketItem.getImageList() != null && bucketItem.getImageList().size() > 0){
                    // A bucket row uses its last image as cover. A bucket with no images gets this
                    // fixed path string instead.
                    coverPath = bucketItem.getImageList().get(bucketItem.getImageList().size()-1).getImagePath();
                }else{
                    coverPath = "android_hybrid_camera_default";
                }
                item_hoder.nameText.setText(bucketItem.getBucketName());
                item_hoder.countText.setText(folders.get(position).getImageCount() + "");
            }
        }
        // Tags the ImageView with the path it is about to show, before the load starts.
        item_hoder.cover.setTag(coverPath);
        if (InputPanel.selectedFolderIndex == position )
        {
            item_hoder.selectedTip.setVisibility(View.VISIBLE);
        } else {
            item_hoder.selectedTip.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(coverPath)) {
            item_hoder.cover.setImageResource(R.drawable.plugin_camera_no_pictures);
        }else{
            String newUriStr = ImageDownloader.Scheme.FILE.wrap(coverPath);
            ImageLoader.getInstance().displayImage(newUriStr, item_hoder.cover);
        }
        return convertView;
	}
	/**
	 * Adds up getImageCount of every bucket. Buckets holding 5, 2 and 0 images give 7.
	 */
	private int countAllImages(){
	    int sum = 0;
        for (ImageBucket folder : folders) {
            sum += folder.getImageCount();
        }
        return sum;
	}
}
