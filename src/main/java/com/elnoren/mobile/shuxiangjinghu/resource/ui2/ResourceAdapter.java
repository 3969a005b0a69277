/*
 * Shows resources as list rows, each with a check box, a logo or folder icon, a title, an optional
 * top tag and an optional detail line. getView reuses rows through a ViewHolder kept in the row's
 * tag and sets the check box from the SelectionListener. It then hands the rest to bindItem, which
 * picks text and images by the type of object that ResourceUtils.getItemData returns for the
 * resource. The list given to the constructor is stored, not copied, so changes made to it appear
 * after notifyDataSetChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.group.SourceConfig;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Region;
import com.elnoren.mobile.shuxiangjinghu.resource.ResNote;
import com.elnoren.mobile.shuxiangjinghu.resource.ResTopic;
import com.elnoren.mobile.shuxiangjinghu.resource.ResVideo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResWeb;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.YunPan;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.util.List;

public class ResourceAdapter extends BaseAdapter {
	private Context context;
	private final int imageWidth;
	private final int imageHeight;
	/**
	 * getCount and getView read this on every call, so any change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<Resource> resources;
	private LayoutInflater inflater;
	/**
	 * Set through setSelectionListener. getView calls it for every row, so it must be set before
	 * any row is bound.
	 */
	SelectionListener listener;

	/** The number of resources of a folder. */
	public interface FolderCounter {
		int getFolderResourceCount(long folderId);
	}

	/** Whether the shown resources are the current user's. */
	public interface OwnerCheck {
		boolean isArgumentUserOwner();
	}

	/** Changes of the shown resources. */
	public interface ListCallback {
		void onItemUpdated(int position, Resource resource);

		void onItemAdded(int position, Resource resource);

		void onItemRemoved(int position, Resource resource);

		void onItemStatusChanged(int position, Resource resource);

		void onResourceChanged(Resource resource);

		void onSelectFolder(Resource resource);

		void onLoadMore();

		void onRefresh();
	}

	/**
	 * Source of each row's checked state. A row keeps no selection of its own and asks isSelected
	 * every time it is bound.
	 */
	public interface SelectionListener {
		void onAdd(Resource resource);

		void onRemove(Resource resource);

		boolean isSelected(Resource resource);
	}

	/**
	 * Holds the views of one inflated row. They are found once and stored in the row's tag, so a
	 * recycled row skips the lookups.
	 */
	class ViewHolder {
		public CheckBox checkBox;
		public CircleImageView logo;
		public ImageView folderIcon;
		public TextView title;
		public TextView topTag;
		public TextView content;

		public ViewHolder(View convertView) {
			checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
			logo = (CircleImageView) convertView.findViewById(R.id.ivLogo);
			folderIcon = (ImageView) convertView.findViewById(R.id.ivFolder);
			title = (TextView) convertView.findViewById(R.id.tvTitle);
			topTag = (TextView) convertView.findViewById(R.id.tv_top);
			content = (TextView) convertView.findViewById(R.id.tvContent);
		}
	}

	public ResourceAdapter(Context context, List<Resource> resources) {
		this.context = context;
		this.resources = resources;
		this.inflater = LayoutInflater.from(context);
		this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.resource_image_size_width);
		this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.resource_image_size_height);
	}

	@Override
	public int getCount() {
		return this.resources.size();
	}

	@Override
	public Object getItem(int position) {
		return getResource(position);
	}

	public Resource getResource(int position) {
		return this.resources.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes whenever items before it are
		// added or removed.
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.edit_subscription_data_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Resource resource = getResource(position);
		// The old listener is detached before setChecked. Otherwise, on a recycled row it would
		// fire for the resource the row showed before and add or remove the wrong item.
		holder.checkBox.setOnCheckedChangeListener(null);
		if (this.listener.isSelected(resource)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		holder.checkBox.setOnEditorActionListener(new EditorActionHandler(this));
		holder.checkBox.setOnCheckedChangeListener(new ResourceCheckListener(this, resource));
		// Resources with cataid "0" get a different check box drawable. Only the look changes, and
		// checking them is not blocked here.
		if (StringUtils.isEqual(resource.getCataid(), "0")) {
			holder.checkBox.setButtonDrawable(R.drawable.checkbox_unnable);
		} else {
			holder.checkBox.setButtonDrawable(R.drawable.checkbox_group_member);
		}
		bindItem(holder, position);
		return convertView;
	}

	/**
	 * Fills a row from the resource at index. Shared views are reset first, then the first
	 * matching instanceof branch sets the title, detail line and image. An object of none of the
	 * listed types gets no title, detail or image set here.
	 */
	private void bindItem(ViewHolder viewHolder, int index) {
		int defResId = R.drawable.ic_elnoren_default;
		Resource resource = getResource(index);
		// A recycled row's logo, icon, tag, content, line
		// limit and drawables are reset here before the type branches set them.
		viewHolder.logo.setVisibility(View.VISIBLE);
		viewHolder.folderIcon.setVisibility(View.GONE);
		// A topsign of exactly 1 shows the top tag, and any other value hides it.
		if (resource.getTopsign() == 1) {
			viewHolder.topTag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.topTag.setVisibility(View.GONE);
		}
		Object object = ResourceUtils.getItemData(resource);
		viewHolder.content.setVisibility(View.GONE);
		viewHolder.title.setMaxLines(2);
		viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		viewHolder.logo.setVisibility(View.VISIBLE);
		// For these three cataids the fallback icon is home_icon_default instead of the general
		// default. Cataid 100000001 shows the author and 100000006 the unit, each only when it is
		// not blank.
		if (object instanceof AppInfo) {
			viewHolder.title.setText(((AppInfo) object).getName());
			if (StringUtils.isEqual(((AppInfo) object).getCataId(), "0")
					|| StringUtils.isEqual(((AppInfo) object).getCataId(), "100000009")
					|| StringUtils.isEqual(((AppInfo) object).getCataId(), "100000003")) {
				defResId = R.drawable.home_icon_default;
			}
			if (StringUtils.isEqual(((AppInfo) object).getCataId(), "100000001")) {
				String detail = ((AppInfo) object).getAuthor();
				if (!StringUtils.isBlank(detail)) {
					viewHolder.content.setText(detail);
					viewHolder.content.setVisibility(View.VISIBLE);
				}
			} else if (StringUtils.isEqual(((AppInfo) object).getCataId(), "100000006")) {
				String detail = ((AppInfo) object).getUnit();
				if (!StringUtils.isBlank(detail)) {
					viewHolder.content.setText(detail);
					viewHolder.content.setVisibility(View.VISIBLE);
				}
			}
			// The appId "tushu" always uses the bundled bookshelf image. The empty path means no
			// remote load is started.
			if (StringUtils.isEqual(((AppInfo) object).getAppId(), "tushu")) {
				loadImage(viewHolder.logo, "", R.drawable.home_icon_bookshelf);
			} else {
				loadImage(viewHolder.logo, ((AppInfo) object).getLogoUrl(), defResId);
			}
		} else if (object instanceof RssChannelInfo) {
			viewHolder.title.setText(((RssChannelInfo) object).getChannel());
			// A blank logo URL falls back to the image URL.
			String logo1 = ((RssChannelInfo) object).getLogoUrl();
			if (StringUtils.isBlank(logo1)) {
				logo1 = ((RssChannelInfo) object).getImgUrl();
			}
			// Cataids 100000011 and 100000012 add the play tag. The first shows the video owner,
			// and the second uses an audio fallback icon and shows the episode count, e.g. 12
			// gives 共12集.
			if (StringUtils.isEqual(resource.getCataid(), "100000011")) {
				viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, null,
						this.context.getResources().getDrawable(R.drawable.ic_play_tag), null);
				viewHolder.content.setText(((RssChannelInfo) object).getVideoOwner());
				viewHolder.content.setVisibility(View.VISIBLE);
			}
			if (StringUtils.isEqual(resource.getCataid(), "100000012")) {
				defResId = R.drawable.iv_audio_nomal;
				viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, null,
						this.context.getResources().getDrawable(R.drawable.ic_play_tag), null);
				viewHolder.content.setText("共" + ((RssChannelInfo) object).getEpisode() + "集");
				viewHolder.content.setVisibility(View.VISIBLE);
			}
			loadImage(viewHolder.logo, logo1, defResId);
		} else if (object instanceof Clazz) {
			// Title and teacher come from the class's course. The bundled course logo is always
			// used.
			viewHolder.title.setText(((Clazz) object).course.name);
			String teacher = ((Clazz) object).course.teacherfactor;
			if (!StringUtils.isBlank(teacher)) {
				viewHolder.content.setText(teacher);
				viewHolder.content.setVisibility(View.VISIBLE);
			}
			loadImage(viewHolder.logo, "", R.drawable.resource_course_logo);
		} else if (object instanceof Course) {
			viewHolder.title.setText(((Course) object).name);
			String teacher = ((Course) object).teacherfactor;
			if (!StringUtils.isBlank(teacher)) {
				viewHolder.content.setText(teacher);
				viewHolder.content.setVisibility(View.VISIBLE);
			}
			loadImage(viewHolder.logo, "", R.drawable.resource_course_logo);
		} else if (object instanceof FolderInfo) {
			FolderInfo folderInfo = (FolderInfo) object;
			viewHolder.title.setText(folderInfo.getFolderName());
			// Folders hide the logo and show the folder icon. Public and friend share types use
			// the share icon, while private and any other value use the private icon.
			viewHolder.logo.setVisibility(View.GONE);
			if (folderInfo.getShareType() == FolderInfo.TYPE_PUBLIC) {
				viewHolder.folderIcon.setImageResource(R.drawable.ic_folder_share);
			} else if (folderInfo.getShareType() == FolderInfo.TYPE_PRIVATE) {
				viewHolder.folderIcon.setImageResource(R.drawable.ic_folder_private);
			} else if (folderInfo.getShareType() == FolderInfo.TYPE_FRIEND) {
				viewHolder.folderIcon.setImageResource(R.drawable.ic_folder_share);
			} else {
				viewHolder.folderIcon.setImageResource(R.drawable.ic_folder_private);
			}
			viewHolder.folderIcon.setVisibility(View.VISIBLE);
		} else if (object instanceof ResVideo) {
			// Videos always show the play tag and the creator, and load the image URL over the
			// default icon.
			viewHolder.title.setText(((ResVideo) object).getTitle());
			viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, null,
					this.context.getResources().getDrawable(R.drawable.ic_play_tag), null);
			viewHolder.content.setText(((ResVideo) object).getCreator());
			viewHolder.content.setVisibility(View.VISIBLE);
			loadImage(viewHolder.logo, ((ResVideo) object).getImgUrl(), R.drawable.ic_elnoren_default);
		} else if (object instanceof ResWeb) {
			ResWeb resWeb = (ResWeb) object;
			viewHolder.title.setText(resWeb.getResTitle());
			// The detail line is built only for source cataids 100000001 and 100000006. A null
			// source config or any other cataid leaves it empty, and the line stays hidden.
			String content = "";
			SourceConfig sourceConfig = resWeb.getSourceConfig();
			if (sourceConfig != null) {
				// Author and magazine name are joined by a dot only when both are present: author
				// A and name M give A.M, and either one alone appears without the dot.
				if (StringUtils.isEqual(((ResWeb) object).getSourceConfig().getCataid(), "100000001")) {
					if (!StringUtils.isEmpty(sourceConfig.getAuthor())) {
						content = content + sourceConfig.getAuthor();
					}
					if (!StringUtils.isEmpty(sourceConfig.getMagname())) {
						if (!StringUtils.isEmpty(content)) {
							content = content + ".";
						}
						content = content + sourceConfig.getMagname();
					}
				} else if (StringUtils.isEqual(((ResWeb) object).getSourceConfig().getCataid(), "100000006")) {
					// Builds a citation-style line. Author A, name M, year Y, issue 3 and page 12
					// give A.M,Y(3):12. Each missing part drops out along with the separator
					// attached to it, and the colon before the page appears only if something
					// precedes it.
					if (!StringUtils.isEmpty(sourceConfig.getAuthor())) {
						content = content + sourceConfig.getAuthor() + ".";
					}
					if (!StringUtils.isEmpty(sourceConfig.getMagname())) {
						content = content + sourceConfig.getMagname() + ",";
					}
					if (!StringUtils.isEmpty(sourceConfig.getYear())) {
						content = content + sourceConfig.getYear();
					}
					if (!StringUtils.isEmpty(sourceConfig.getIssue())) {
						content = content + "(" + sourceConfig.getIssue() + ")";
					}
					if (!StringUtils.isEmpty(sourceConfig.getPage())) {
						if (!StringUtils.isEmpty(content)) {
							content = content + ":";
						}
						content = content + sourceConfig.getPage() + ".";
					}
				}
			}
			if (!StringUtils.isEmpty(content)) {
				viewHolder.content.setText(content);
				viewHolder.content.setVisibility(View.VISIBLE);
			}
			loadImage(viewHolder.logo, resWeb.getResLogo(), R.drawable.ic_resource_webview);
		} else if (object instanceof YunPan) {
			YunPan yunPan = (YunPan) object;
			viewHolder.title.setText(yunPan.getName());
			// A non-empty icon URL is loaded remotely. Otherwise CloudDiskParser picks a bundled
			// icon, which is set directly without a remote load.
			if (!StringUtils.isEmpty(yunPan.getIcon())) {
				loadImage(viewHolder.logo, yunPan.getIcon(), R.drawable.ic_elnoren_default);
			} else {
				defResId = CloudDiskParser.getIconRes(this.context, yunPan);
				viewHolder.logo.setImageResource(defResId);
			}
		} else if (object instanceof Region) {
			Region region = (Region) object;
			// Regions load their app logo over the general default icon.
			loadImage(viewHolder.logo, region.getAppLogo(), R.drawable.ic_elnoren_default);
			viewHolder.title.setText(region.getName());
		} else if (object instanceof ResTopic) {
			ResTopic topic = (ResTopic) object;
			// Topics and notes pass a null path, so only their bundled icon is shown.
			loadImage(viewHolder.logo, null, R.drawable.ic_resource_topic);
			viewHolder.title.setText(topic.getTitle());
		} else if (object instanceof ResNote) {
			ResNote note = (ResNote) object;
			loadImage(viewHolder.logo, null, R.drawable.ic_resource_note);
			viewHolder.title.setText(note.getTitle());
		}
	}

	/**
	 * The default image is set first, so a recycled row does not keep the previous row's picture.
	 * It stays alone when path is null or empty. A non-empty path is first turned into a thumbnail
	 * URL with the arguments 100, 100 and 1.
	 */
	private void loadImage(ImageView imageView, String path, int defResId) {
		imageView.setImageResource(defResId);
		if (!StringUtils.isEmpty(path)) {
			path = ErrorUtils.getThumbUrl(path, 100, 100, 1);
			ErrorUtils.displayImage(this.context, imageView, path);
		}
	}

	/**
	 * Must be called before the list is shown, because getView reads the listener for every row.
	 */
	public void setSelectionListener(SelectionListener l) {
		this.listener = l;
	}
}
