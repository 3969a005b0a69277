/*
 * Runs a group's details screen: a header, a list of members shown four per row, and a footer,
 * plus actions to join, quit or dismiss the group, change its verification and public state, and
 * replace its photo. Each server action follows one pattern: destroy the loader for its id, put a
 * URL into a Bundle, start the loader with a callback, then in the callback destroy the loader
 * again, hide the loading view and apply the result to the shared group field. The group arrives
 * as the "groupInfo" parcelable argument and is replaced when the server or a child screen returns
 * a newer copy. A photo change runs camera or picker, then crop, then upload, with each step
 * driven through onActivityResult by its request code.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.DeleteMemberResult;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao2;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupHead;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupUploadDialog;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.storage.DirectoryManager;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener only for the photo chooser popup built in initPopupMenu; the other
 * buttons get their own listeners.
 */
public class GroupInfoFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Request codes for the photo flow, matched in the switch at the end of onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 0xff31;
	private static final int REQUEST_PICK_IMAGE = 0xff32;
	private static final int REQUEST_CROP_IMAGE = 0xff34;
	/**
	 * Edge length in pixels asked of the crop activity for both output width and height.
	 */
	private static final int CROP_SIZE = 1024;
	private static final int PHOTO_SIZE = 180;
	/**
	 * Codes handled by the first two branches of onActivityResult; package-visible, unlike the
	 * other request codes.
	 */
	static final int REQUEST_EDIT_GROUP = 0xff01;
	static final int REQUEST_INVITE = 0xff11;

	private static final int REQUEST_REFRESH_MEMBERS = 0xff33;
	/**
	 * Used by openMemberManage; a RESULT_OK reply carries deleted and re-roled members that are
	 * merged into the local list.
	 */
	private static final int REQUEST_MEMBER_MANAGE = 49148;
	/**
	 * Loader ids: each server action owns one id, so starting one action never replaces another's
	 * pending request, while repeating the same action restarts it.
	 */
	private static final int LOADER_MEMBER_LIST = 1;
	private static final int LOADER_JOIN_GROUP = 2;
	private static final int LOADER_QUIT_GROUP = 3;
	private static final int LOADER_DELETE_MEMBER = 4;
	private static final int LOADER_DISMISS_GROUP = 5;
	private static final int LOADER_GROUP_INFO = 6;
	/**
	 * Members asked for per page; also used to work out the next page number from the members
	 * already held.
	 */
	private static final int PAGE_SIZE = 40;
	private static final int LOADER_SHOW_TOGGLE = 7;
	private static final int LOADER_VERIFY_MODE = 8;

	LoaderManager loaderManager;
	Activity activity;
	private Bundle arguments;
	Group group;
	/**
	 * Permissions of the current user for this group, read from group in updateAuthButton; null
	 * hides the right button and gives the adapter zero quit and delete rights.
	 */
	GroupAuth groupAuth = null;
	private UserInfo currentUser;

	private ListView memberListView;

	View containerView;
	
	private RelativeLayout containerLayout;

	private Button leftButton;
	private Button rightButton;

	private TextView titleView;
    private TextView nameTextView;

	private RelativeLayout bottomLayout;

	private View reloadView;
	private View loadingView2;

	GroupHead groupHead;
    GroupInfoHeaderView groupInfoHeader;
    private GroupInfoFooterView groupInfoFooter;
    View loadingView;
    /**
     * Flat member list, filtered by uid in addMembers; memberRows is derived from it by
     * buildMemberRows and has to be rebuilt after each change before the adapter is notified.
     */
    private List<GroupMember> members;
    private List<GroupMember[]> memberRows;
    /**
     * Adapter over memberRows; it reports deletions back through deleteMember.
     */
    private InputDialog memberAdapter;
    /**
     * Set when join, quit or dismiss succeeds and exposed through isDataChanged.
     */
    private boolean dataChanged;

	/**
	 * Total and page count from the latest member page; MemberListCallback uses them to decide
	 * whether the footer offers more.
	 */
	private int memberAllCount;

	private int pageCount;


	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	PopupWindow menuPopup;
	private View menuView;
	View menuButtonsView;
	/**
	 * Target of the camera capture; onActivityResult crops it only when the file exists.
	 */
	private File cameraFile;
	/**
	 * Checked by showMenu so that a close request is ignored while it is true.
	 */
	boolean isAnimating;
	/**
	 * File the crop activity writes to; onActivityResult reads the cropped image from here rather
	 * than from the returned intent.
	 */
	private File cropFile;

	private View overlayView;

	/**
	 * Flipped by toggleAdminMode; while true the adapter is in edit mode and invitations are
	 * disabled.
	 */
	private boolean adminMode;
	
	/**
	 * Local file path of the cropped photo; set just before uploadGroupPhoto, which reads it.
	 */
	String uploadPath;

	GroupUploadDialog uploadDialog;

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	/**
	 * The bundle must carry the group under "groupInfo", otherwise onCreateView shows an error and
	 * leaves the screen.
	 */
	public static GroupInfoFragment newInstance(Bundle args) {
		GroupInfoFragment fragment = new GroupInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The loader manager and user are captured here for every later request; onCreateView
		// bails out when no user is logged in.
		loaderManager = getLoaderManager();
		currentUser = LoginManager.getInstance(this.activity).getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saved) {

		// Without a container there is nowhere to show the view, so nothing is inflated.
		if (container == null) {
			return null;
		}
		// Each failure path shows a toast, backs out and returns no view, so the rest of the setup
		// never runs without a user or a group.
		if(currentUser==null){
			Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
			activity.onBackPressed();
			return null;
		}
		arguments = getArguments();

		if (arguments == null) {
			Toast.makeText(activity, "获取小组信息失败", Toast.LENGTH_SHORT).show();
			activity.onBackPressed();
			return null;
		}

		group = arguments.getParcelable("groupInfo");
		if (group == null) {
			Toast.makeText(activity, "获取小组信息失败", Toast.LENGTH_SHORT).show();
			activity.onBackPressed();
			return null;
		}

		View view = inflater.inflate(R.layout.fragment_group_info, container,
				false);

        containerView = view.findViewById(R.id.viewContainer);

		slideInAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_in_bottom);
		slideOutAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_bottom);

        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this::back);

        titleView = (TextView) view.findViewById(R.id.tvTitle);
		titleView.setText("小组信息");

		rightButton = (Button) view.findViewById(R.id.btnRight);
		rightButton.setTextSize(14);
		// Must run before the adapter is set up below, because it fills groupAuth, which decides
		// the adapter's quit and delete rights.
		updateAuthButton();

		containerLayout = (RelativeLayout) view.findViewById(R.id.rlContainer);
		memberListView = (ListView) view.findViewById(R.id.lvGroupUser);
		loadingView = view.findViewById(R.id.viewLoading);
		loadingView2 = view.findViewById(R.id.viewLoading2);
		reloadView = view.findViewById(R.id.viewReload);

		// The chooser popup is built once here and only shown or hidden later by showMenu.
		initPopupMenu();


		// Header and footer are added before setAdapter, as older ListView versions require.
		groupInfoHeader = createHeader();
		memberListView.addHeaderView(groupInfoHeader);
		groupInfoFooter = createFooter();
		memberListView.addFooterView(groupInfoFooter);
		members = new ArrayList<>();
		memberRows = new ArrayList<>();
		memberAdapter = new InputDialog(activity, memberRows);
		memberAdapter.setOnDeleteListener(this::deleteMember);
		// The bitwise OR gives 1 when either the quit or the dismiss right is 1, e.g. quit 0 and
		// dismiss 1 yields 1; with no auth both rights are 0.
		memberAdapter.setQuitAuth(groupAuth == null ? 0 : groupAuth.getQuit() | groupAuth.getDismiss());
		memberAdapter.setDeleteAuth(groupAuth == null ? 0 : groupAuth.getDelMem());
		memberListView.setAdapter(memberAdapter);

		// Starts the group info request; memberRows stays empty until a member page is loaded.
		loadGroupInfo();

		return view;
	}

	private void updateAuthButton() {
		// groupAuth is re-read from the group on each call, so calling this after the group is
		// replaced brings the button in line with the new permissions.
		groupAuth = group.getGroupAuth();
		if (groupAuth == null) {
			rightButton.setVisibility(View.GONE);
		} else {
			// Join is offered when the user is not marked joined (status_join other than 1) and
			// has join rights; e.g. status 0 with join 1 shows the blue join button.
			if (group.getStatus_join() != 1 && groupAuth.getJoin() == 1) {
				rightButton.setText("加入");
				rightButton.setTextColor(Color.parseColor("#FF0099FF"));
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setOnClickListener(new JoinClickListener(this));
			} else if (group.getStatus_join() == 0 && groupAuth.getQuit() == 1) {
				// Dismiss rights take priority over quit for the button label.
				if (groupAuth != null && groupAuth.getDismiss() == 1) {
					rightButton.setText("解散");
				} else {
					rightButton.setText("退出");
				}
				rightButton.setTextColor(Color.parseColor("#FF999999"));
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setOnClickListener(new ExitGroupClickListener(this));
				rightButton.setVisibility(View.GONE);
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}
	}

	final void loadGroupInfo() {
		// Destroying first makes initLoader build a fresh loader with the new URL instead of
		// handing back the previous result for the same id.
		loaderManager.destroyLoader(LOADER_GROUP_INFO);
		// The retry view is hidden and unhooked while loading; GroupInfoCallback shows it again on
		// failure.
		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(null);
		loadingView2.setVisibility(View.VISIBLE);

		Bundle args = new Bundle();
		String url = ApiUrls.getGroupInfoUrl(group.getId(), group.getBbsid(),
				currentUser.getId(), 256);
		args.putString("url", url);
		loaderManager.initLoader(LOADER_GROUP_INFO, args,
				new GroupInfoCallback());
	}

	/**
	 * Called by the adapter with the member's uid and its index in members; the index is kept in
	 * the callback so the success handler can drop that entry.
	 */
	final void deleteMember(String deleteUid, int position) {
		loaderManager.destroyLoader(LOADER_DELETE_MEMBER);
		loadingView.setVisibility(View.VISIBLE);

		Bundle args = new Bundle();
		String url = ApiUrls.getDeleteMemberUrl(group.getId(),
				currentUser.getId(), deleteUid);
		args.putString("url", url);
		loaderManager.initLoader(LOADER_DELETE_MEMBER, args,
				new DeleteMemberCallback(position));
	}


	public Group getGroup() {
		return group;
	}


	final void loadMoreMembers() {
		loaderManager.destroyLoader(LOADER_MEMBER_LIST);
		// The next page follows from what is held: 0 members gives page 1, 40 gives page 2, and 45
		// also gives page 2, so a partly filled page is asked for again and addMembers filters the
		// repeats.
		int page = members.size() / PAGE_SIZE + 1;
		String url = ApiUrls.getMemberListUrl(group.getId(),
				currentUser.getId(), page, PAGE_SIZE);
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(LOADER_MEMBER_LIST, args,
				new MemberListCallback());
	}

	final void joinGroup() {
		loaderManager.destroyLoader(LOADER_JOIN_GROUP);
		loadingView.setVisibility(View.VISIBLE);
		// The right button stays disabled until the callback enables it again, so the action
		// cannot be sent twice meanwhile.
		rightButton.setEnabled(false);

		Bundle args = new Bundle();
		String url = ApiUrls.getJoinGroupUrl(
				ApiUrls.getCurrentUid(getActivity()), group.getId());
		args.putString("url", url);
		loaderManager.initLoader(LOADER_JOIN_GROUP, args,
				new JoinGroupCallback());
	}

	final void quitGroup() {
		loaderManager.destroyLoader(LOADER_QUIT_GROUP);
		loadingView.setVisibility(View.VISIBLE);
		rightButton.setEnabled(false);

		Bundle args = new Bundle();
		String url = ApiUrls.getQuitGroupUrl(
				currentUser.getId(), group.getId());
		args.putString("url", url);
		loaderManager.initLoader(LOADER_QUIT_GROUP, args,
				new QuitGroupCallback());
	}

	final void dismissGroup() {
		loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
		loadingView.setVisibility(View.VISIBLE);
		rightButton.setEnabled(false);

		Bundle args = new Bundle();
		String url = ApiUrls.getDismissGroupUrl(
				currentUser.getId(), group.getId());
		args.putString("url", url);
		loaderManager.initLoader(LOADER_DISMISS_GROUP, args,
				new DismissGroupCallback());
	}


	private void addMembers(List<GroupMember> more) {
		// Drops each incoming member whose uid is already held, then appends the rest; e.g. held
		// [a, b] and incoming [b, c] appends only c.
		for (GroupMember member : members) {
			String uid = member.getUid();
			for (int i = 0; i < more.size(); i++) {
				if (StringUtils.isEqual(uid, more.get(i).getUid())) {
					more.remove(i);
				}
			}
		}
		if (!more.isEmpty()) {
			members.addAll(more);
		}
	}

	// Splits the members into rows of four for the grid adapter
	private void buildMemberRows(List<GroupMember> morePlusToday) {
		// Rows are fixed arrays of four, so the last row is padded with nulls: 10 members give
		// three rows, the last holding two members and two nulls.
		List<GroupMember[]> rows = new ArrayList<>();
		GroupMember[] row;
		for (int i = 0; i < members.size(); i += 4) {
			row = new GroupMember[4];
			for (int j = 0, s = i; s < i + 4
					&& s < morePlusToday.size(); j++, s++) {
				row[j] = members.get(s);
			}
			rows.add(row);
		}
		// memberRows is the same list object given to the adapter at creation, so it is cleared
		// and refilled in place rather than reassigned.
		memberRows.clear();
		memberRows.addAll(rows);
		rows.clear();
	}

	private GroupInfoHeaderView createHeader() {
        GroupInfoHeaderView header = new GroupInfoHeaderView(activity);
        // The header's actions are routed back to this fragment through GroupActionCallback.
        header.setGroupInfoHeaderListener(new GroupActionCallback(this));
		return header;
	}

    public void toggleAdminMode() {
        adminMode = !adminMode;
        groupInfoHeader.setBtnInvitEnableState(!adminMode);
        // The adapter is put into or out of edit mode and redrawn at once.
        memberAdapter.setEditMode(adminMode);
        memberAdapter.notifyDataSetChanged();
    }

	private GroupInfoFooterView createFooter() {
        GroupInfoFooterView footer = new GroupInfoFooterView(activity);
		footer.setShowFooter(true);
		// The footer takes its quit button state from the group passed here; it is set again when
		// fresh group info arrives.
		footer.setQuitGroupBtnState(group);

		footer.setGroup(group);

		footer.setGroupInfoFooterListener(new GroupSettingsCallback(this));

		return footer;

	}

	final void openMemberManage() {
		Intent intent = new Intent(activity,
				GroupMemberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("groupInfo", group);
		bundle.putInt("intent_from", 44028);
		intent.putExtra("args", bundle);
		// Started through the activity with REQUEST_MEMBER_MANAGE; the reply is handled in
		// onActivityResult.
		activity.startActivityForResult(intent,
				REQUEST_MEMBER_MANAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An edited group from the edit screen replaces the local one and the header is redrawn; a
		// reply without a group is ignored.
		if (requestCode == REQUEST_EDIT_GROUP && data != null) {
			Bundle args = data.getBundleExtra("args");
			if (args != null) {
				Group editedGroup = args.getParcelable("groupInfo");
				if (editedGroup != null) {
					group = editedGroup;
					groupInfoHeader.setData(group);
					if (nameTextView != null) {
						nameTextView.setText(group.getName());
					}
				}
			}
		} else if (requestCode == REQUEST_INVITE) {
			// An invite reply without a group counts as failure; with one, the group is replaced,
			// and the footer is told more members may exist and refreshed.
			if (data != null) {
				Bundle args = data.getBundleExtra("args");
				Group invitedGroup = null;
				if (args != null) {
					invitedGroup = args.getParcelable("groupInfo");
				}
				if (invitedGroup == null) {
					ToastUtils.showToast(activity, "邀请失败了");
				} else {
					group = invitedGroup;
					groupInfoHeader.setData(group);
					memberAdapter.notifyDataSetChanged();
					groupInfoFooter.setHasMore(true);
					groupInfoFooter.refresh();
				}
			}
		} else {
			// Clearing the list first makes loadMoreMembers compute page 1 and reload from the
			// start.
			if (requestCode == REQUEST_REFRESH_MEMBERS
					&& resultCode == Activity.RESULT_OK) {
				members.clear();
				loadMoreMembers();
			}
			if (requestCode == REQUEST_MEMBER_MANAGE
					&& resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle args = data.getBundleExtra("args");
					// A missing count falls back to the current one, so the footer is only updated
					// when the count really differs.
					int memberCount = args.getInt("member_count", group.getMem_count());
					List<GroupMember> delMembers = (List<GroupMember>) args.getSerializable("delMembers");
					List<GroupMember> setAdminMembers = (List<GroupMember>) args.getSerializable("setAdminMembers");
					boolean changed = false;
					if (memberCount != group.getMem_count()) {
						group.setMem_count(memberCount);
						groupInfoFooter.setGroup(group);
					}
					// Each deleted member removes at most one entry, the first with the same uid.
					if (delMembers != null && !delMembers.isEmpty()) { // 小组成员部分
						for (int i = 0; i < delMembers.size(); i++) {
							for (int j = 0; j < members.size(); j++) {
								if (delMembers.get(i).getUid().equals(members.get(j).getUid())) {
									changed = true;
									members.remove(j);
									break;
								}
							}
						}
					}
					// Members marked manager 1 are appended when missing and members marked 0 are
					// removed; any non-empty role list marks the list as changed.
					if(setAdminMembers!=null &&!setAdminMembers.isEmpty()){ //刷新管理员
						changed = true;
						for (int i = 0; i < setAdminMembers.size(); i++) {
							if (setAdminMembers.get(i).getManager() == 1) {
								boolean isExist = false;
								for (int j = 0; j < members.size(); j++) {
									if (setAdminMembers.get(i).getUid().equals(members.get(j).getUid())) {
										isExist = true;
										break;
									}
								}
								if (!isExist) {
									members.add(setAdminMembers.get(i));
								}
							} else
							if (setAdminMembers.get(i).getManager() == 0) {
								for (int j = 0; j < members.size(); j++) {
									if (setAdminMembers.get(i).getUid().equals(members.get(j).getUid())) {
										members.remove(j);
										break;
									}
								}
							}
						}
					}

					// Rows are rebuilt only after a change, then the adapter redraws.
					if (changed) {
						buildMemberRows(members);
						memberAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// Reached for every request other than a successful member-manage reply, so a
				// refresh request also arrives here and lands on default.
				switch (requestCode) {
				case REQUEST_CAMERA:
					// Camera output is cropped only when the capture file exists; a capture that
					// wrote no file is ignored.
					if (cameraFile != null && cameraFile.exists()) {
						cropImage(Uri.fromFile(cameraFile).toString(), CROP_SIZE,
								REQUEST_CROP_IMAGE);
					}
					break;

				case REQUEST_PICK_IMAGE:
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							// The picked image is loaded without memory or disk caching and handed
							// to AvatarUploadListener.
							DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
									.cacheInMemory(false).cacheOnDisk(false).build();
							imageLoader.displayImage(uri.toString(),
									options, new AvatarUploadListener(this));
						}
					}

					break;
				case REQUEST_CROP_IMAGE:
					if (data != null) {
						// The cropped image is read from cropFile, set by cropImage, not from the
						// returned intent; data only has to be non-null.
						Uri uri = Uri.fromFile(cropFile);
						if (uri != null) {
							String path = uri.toString();
							if (path.startsWith("content://")) {
								String[] proj = { MediaStore.Images.Media.DATA };
								Cursor actualimagecursor = activity.getContentResolver().query(Uri.parse(path), proj, null, null, null);
								if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
									int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(proj[0]);
									actualimagecursor.moveToFirst();
									String img_path = actualimagecursor.getString(actual_image_column_index);
									path = img_path;
								}
							} else if (path.startsWith("file://")) {
								path = path.substring("file://".length());
							}
							// An empty path means no file was found, so the user is told and
							// nothing is uploaded.
							if (path == null || path.trim().equals("")) {
								ToastUtils.showToast(activity, activity.getString(R.string.message_upload_group_photo_error));
							} else {
								uploadPath = path;
								// The local image is loaded for display while the upload starts;
								// uploadGroupPhoto reads uploadPath, so it must be set first.
								imageLoader.loadImage(Uri.fromFile(new File(uploadPath)).toString(), new GroupAvatarLoadListener(this));
								uploadGroupPhoto();
							}
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	private void uploadGroupPhoto() {
		// A new dialog is made for each upload and is given the URL and the file path, in that
		// order.
		uploadDialog = new GroupUploadDialog(activity);
		uploadDialog.setUploadListener(new UploadCallback(this));
		UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
		String uid = user.getId();
		String url = ApiUrls.getUploadGroupPhotoUrl(uid, group.getId());
		String[] params = {url, uploadPath};
		uploadDialog.startUpload(params);
	}

	void cropImage(String uri, int size, int requestCode) {
		// Without external storage there is no place for the crop output, so the crop is not
		// started.
		String path = getImageDir();
		if (path == null) {
			Toast.makeText(activity, getString(R.string.no_sdcard),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Named by the current time in milliseconds, so each crop gets a new file.
		cropFile = new File(path, System.currentTimeMillis() + ".jpg");

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse(uri), "image/*");
		intent.putExtra("crop", "true");
		// Asks the crop activity for a square, size by size JPEG written to cropFile instead of
		// returned bitmap data.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		getActivity()
				.startActivityForResult(intent, requestCode);
	}

	private boolean saveBitmap(Bitmap bitmap, File toFile, int quality) {
		if (bitmap == null || toFile == null) {
			return false;
		}
		try {
			FileOutputStream fos = new FileOutputStream(toFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
			scanMediaFile(toFile);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void scanMediaFile(File mediaFile) {
		if (mediaFile != null) {
			Uri uri = Uri.fromFile(mediaFile);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			activity.sendBroadcast(intent);
		}
	}

	public boolean isDataChanged() {
		return dataChanged;
	}

	public void setDataChanged(boolean dataChanged) {
		this.dataChanged = dataChanged;
	}

	private void initPopupMenu() {
		// Focusable and outside-touchable with a background set, so a tap outside the popup
		// dismisses it.
		menuPopup = new PopupWindow(activity);
		menuView = LayoutInflater.from(activity).inflate(
				R.layout.choosemenuview, null);
		menuButtonsView = menuView.findViewById(R.id.menuBtns);
		menuPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setContentView(menuView);
		Button chooseCamera = (Button) menuView
				.findViewById(R.id.choose_camera);
		Button choosePick = (Button) menuView.findViewById(R.id.choose_pick);
		Button chooseCancel = (Button) menuView
				.findViewById(R.id.choose_canncel);
		chooseCamera.setOnClickListener(this);
		choosePick.setOnClickListener(this);
		chooseCancel.setOnClickListener(this);
		// Taps on the button area itself reach onClick, where no branch matches, so they do not
		// close the menu the way rlMain does.
		menuButtonsView.setOnClickListener(this);
		menuView.findViewById(R.id.rlMain).setOnClickListener(this);
	}

	final void showMenu(boolean isShow) {
		// Opens only when hidden and closes only when shown and isAnimating is false, so repeated
		// calls do nothing.
		if (isShow && !menuPopup.isShowing()) {
            // Anchored to the first child of the activity's content view, at the bottom of the
            // screen.
            View view = activity.findViewById(android.R.id.content);
			menuPopup.showAtLocation(((ViewGroup) view).getChildAt(0),
					Gravity.BOTTOM, 0, 0);
			// Registered with PopupManager, as is the verification selector in showAuthSelector.
			PopupManager.getInstance().register(menuPopup);
			menuButtonsView.startAnimation(slideInAnimation);
		} else if (!isShow && menuPopup.isShowing() && !isAnimating) {
			// The slide-out runs before any dismissal; PopupAnimationListener is attached each
			// time to receive its end.
			slideOutAnimation.setAnimationListener(new PopupAnimationListener(this));
			menuButtonsView.startAnimation(slideOutAnimation);
		}
	}

	private void takePhoto() {
		String path = getImageDir();
		if (path == null) {
			ToastUtils.showToastRes(activity, R.string.msg_no_sdcard);
			return;
		}
		// The camera writes to this file; the REQUEST_CAMERA branch checks that it exists before
		// cropping.
		cameraFile = new File(path, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		getActivity().startActivityForResult(intent,
				REQUEST_CAMERA);
	}

	private String getImageDir() {
		// Returns the images directory, creating it if needed, or null when external storage is
		// not mounted; callers show a toast and stop on null.
		String state = Environment.getExternalStorageState();
		File fpath = null;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			fpath = DirectoryManager.getInstance().getDirectory("images");

			if (!fpath.exists()) {
				fpath.mkdirs();
			}
			return fpath.toString();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.choose_camera) {

			// In each branch the menu is closed after the chosen screen is launched.
			takePhoto();
			showMenu(false);

		} else if (viewId == R.id.choose_pick) {

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			getActivity().startActivityForResult(intent,
					REQUEST_PICK_IMAGE);
			showMenu(false);
		} else if (viewId == R.id.choose_canncel ||
				viewId == R.id.rlMain) {

			showMenu(false);

		} 
	}

	private void back(View v) {
		activity.onBackPressed();
	}

	public boolean isAdminMode() {
		return adminMode;
	}
	
	public boolean isOverlayShowing() {
		return overlayView != null && overlayView.getVisibility() == View.VISIBLE;
	}
	
	public void setOverlayVisible(boolean isVisible) {
		if (overlayView != null) {
			overlayView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 更新圈子公开状态
	 */
	void updatePublicState(int state) {
		// The loading label is switched to an update message here and set back in
		// ShowToggleCallback when the reply arrives.
		loadingView.setVisibility(View.VISIBLE);
		((TextView) loadingView.findViewById(R.id.tvLoading))
				.setText(getString(R.string.loading_update_data_tip));

		loaderManager.destroyLoader(LOADER_SHOW_TOGGLE);
		Bundle args = new Bundle();
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("circleId", group.getId()));
		// The state is sent as its decimal text, e.g. 1 becomes "1".
		params.add(new BasicNameValuePair("ispublic", "" + state));
		params.add(new BasicNameValuePair("uid", ApiUrls.getCurrentUid(activity)));
		args.putString(
				"url",
				ApiUrls.getUpdatePublicStateUrl(params));
		loaderManager.initLoader(LOADER_SHOW_TOGGLE, args,
				new ShowToggleCallback());

	}

	private void reloadMembers() {
		loaderManager.destroyLoader(LOADER_MEMBER_LIST);
		int page = members.size() / PAGE_SIZE + 1;
		String url = ApiUrls.getMemberListByRoleUrl(group.getId(),
				group.getBbsid(), currentUser.getId(), 1, page, PAGE_SIZE);
		Bundle args = new Bundle();
		args.putString("url", url);
		loaderManager.initLoader(LOADER_MEMBER_LIST, args,
				new MemberListCallback());
	}

	final void showAuthSelector() {
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.pw_authentication_selector, null);
		// Full-screen focusable popup with outside touches off, so only its own views close it.
		final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
		pw.setOutsideTouchable(false);
		pw.setAnimationStyle(R.style.popup_window);
		View viewContainer = contentView.findViewById(R.id.viewContainer);
		viewContainer.setOnClickListener(new PopupDismissClickListener(this, pw));
		pw.showAtLocation(containerView, Gravity.CENTER, 0, 0);
		PopupManager.getInstance().register(pw);

		Button btnNotValidate = (Button) contentView.findViewById(R.id.btnNotValidate);
		// The current verification mode gets a check mark: isCheck 0 marks the open option, 1
		// marks the verified one, and any other value marks neither.
		if (group.getIsCheck() == 0) {
			btnNotValidate.setText("√  允许任何人加入");
		} else {
			btnNotValidate.setText("允许任何人加入");
		}
		btnNotValidate.setOnClickListener(new PopupItemZeroClickListener(this, pw));

		Button btnValidate = (Button) contentView.findViewById(R.id.btnValidate);
		if (group.getIsCheck() == 1) {
			btnValidate.setText("√  需要身份验证");
		} else {
			btnValidate.setText("需要身份验证");
		}
		btnValidate.setOnClickListener(new PopupItemOneClickListener(this, pw));

		Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new PopupDismissIfShowingListener(this, pw));
	}

	/**
	 * The mode is kept in the callback because it is applied to the group only after the server
	 * confirms.
	 */
	void changeVerifyMode(final int verifyMode) {
		loaderManager.destroyLoader(LOADER_VERIFY_MODE);
		loadingView.setVisibility(View.VISIBLE);
		Bundle args = new Bundle();
		String url = ApiUrls.getUpdateCheckModeUrl(currentUser.getId(), group.getId(), verifyMode);
		args.putString("url", url);
		loaderManager.initLoader(LOADER_VERIFY_MODE, args, new VerifyModeCallback(verifyMode));
	}

	/** A group changed elsewhere (e.g. its new logo) is shown again. */
	void onGroupChanged(Group changed) {
		// A null group is ignored, so the header keeps its current data.
		if (changed == null) {
			return;
		}
		group = changed;
		groupInfoHeader.setData(group);
	}

	/**
	 * Deletes one member by index; the index given at creation is checked against the current list
	 * on success.
	 */
	private class DeleteMemberCallback implements
			LoaderManager.LoaderCallbacks<TData<DeleteMemberResult>> {

		private DeleteMemberCallback(int pos) {
			position = pos;
		}

		@Override
		public Loader<TData<DeleteMemberResult>> onCreateLoader(int id,
				Bundle args) {
			Loader<TData<DeleteMemberResult>> loader = null;
			// Returns null for any other id; only LOADER_DELETE_MEMBER is started with this
			// callback.
			if (id == LOADER_DELETE_MEMBER) {
				loader = new DepDataLoader<>(activity,
						args, DeleteMemberResult.class, false);
			}
			return loader;
		}

		private int position;

		@Override
		public void onLoadFinished(Loader<TData<DeleteMemberResult>> loader,
				TData<DeleteMemberResult> data) {
			onDeleteMemberResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<DeleteMemberResult>> loader) {

		}

		public void onDeleteMemberResult(
				Loader<TData<DeleteMemberResult>> loader,
				TData<DeleteMemberResult> data) {
			// Each callback destroys its loader first, so a later request with the same id starts
			// fresh.
			loaderManager.destroyLoader(LOADER_DELETE_MEMBER);

			loadingView.setVisibility(View.GONE);
			if (data.getResult() == 1) {

                // The index is used only if it is still in range, e.g. position 3 needs at least 4
                // members; otherwise nothing is removed and the count is left as it was.
                if (null != members && !members.isEmpty() && members.size()>=position+1) {
                    members.remove(position);
                    buildMemberRows(members);
                    ToastUtils.showToast(activity, data.getMsg());
                    // The local count drops by one to match the removal without reloading group
                    // info.
                    int mem_count = group.getMem_count() - 1;
                    group.setMem_count(mem_count);
                    groupInfoHeader.setData(group);
                    memberAdapter.notifyDataSetChanged();
                }

			} else {
				// Error text from the server is shown, or a default message when it is empty.
				String err = data.getErrorMsg();
				if (StringUtils.isEmpty(err)) {
					err = "删除失败了";
				}
				ToastUtils.showToast(activity, err);
			}
		}
	}

	private class DismissGroupCallback implements
			LoaderManager.LoaderCallbacks<TData<String>> {

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			Loader<TData<String>> loader = null;
			if (id == LOADER_DISMISS_GROUP ) {
				loader = new DepDataLoader<>(activity, args,
						String.class, false);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader,
				TData<String> data) {
			onDismissResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {

		}

		public void onDismissResult(Loader<TData<String>> loader,
				TData<String> data) {
			loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
			loadingView.setVisibility(View.GONE);
			rightButton.setEnabled(true);
			// On success the group cache is refreshed, the group is removed from the local store
			// by bbsid, the count is lowered, and the activity finishes with RESULT_OK and isQuit
			// true in the data bundle.
			if (data.getResult() == 1) {
				dataChanged = true;
				GroupCache.getInstance().refresh();
				GroupDao2.getInstance(getActivity()
						, ApiUrls.getCurrentUid(getActivity())).deleteGroup(
						group.getBbsid());
				group.setStatus_join(1);
				group.setMem_count(group.getMem_count() - 1);

				ToastUtils.showToast(activity, data.getMsg());
				onGroupChanged(group);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isQuit", true);
				intent.putExtra("data", bundle);
				getActivity().setResult(Activity.RESULT_OK,
						intent);
				getActivity().finish();
			} else {
				String err = data.getErrorMsg();
				if (StringUtils.isEmpty(err)) {
					err = activity.getString(R.string.message_dismiss_group_error);
				}
				ToastUtils.showToast(activity, err);
			}
		}
	}

	private class ShowToggleCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			Loader<TData<String>> loader = null;
			if (id == LOADER_SHOW_TOGGLE) {
				loader = new DepDataLoader<>(activity, args,
						String.class, false);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader,
				TData<String> data) {
			onShowToggleResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {

		}

		public void onShowToggleResult(Loader<TData<String>> loader,
				TData<String> data) {
			loaderManager.destroyLoader(LOADER_SHOW_TOGGLE);
			if (data.getResult() == 1) {
				// The public flag is flipped locally rather than read back: 1 becomes 0, any other
				// value becomes 1.
				group.setIsShow(group.getIsShow() == 1 ? 0 : 1);
				// Other listeners learn of the change through GroupCache, tagged as coming from
				// group info.
				GroupCache.getInstance().notifyGroupChanged(group, NotifyFrom.GROUPINFO);
				ToastUtils.showToast(activity, data.getMsg());
				groupInfoHeader.setData(group);
			} else {
				// The header is redrawn on failure too, showing the unchanged state.
				groupInfoHeader.setData(group);
				String err = data.getErrorMsg();
				if (StringUtils.isEmpty(err)) {
					err = "修改失败了";
				}
				ToastUtils.showToast(activity, err);
			}
			// Restores the default loading text that updatePublicState replaced.
			loadingView.setVisibility(View.GONE);
			((TextView) loadingView.findViewById(R.id.tvLoading))
					.setText("正在载入数据，...请稍候…");
		}
	}

	private final class VerifyModeCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

		private int verifyMode;

		VerifyModeCallback(int verifyMode) {
			this.verifyMode = verifyMode;
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			Loader<TData<String>> loader = null;
			if (id == LOADER_VERIFY_MODE) {
				loader = new DepDataLoader<>(activity, args,
						String.class, false);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader,
				TData<String> data) {
			onVerifyResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {

		}

		public void onVerifyResult(Loader<TData<String>> loader,
								   TData<String> data) {
			loadingView.setVisibility(View.GONE);
			loaderManager.destroyLoader(LOADER_VERIFY_MODE);
			if (data.getResult() == 1) {
				// Applies the mode remembered at creation; the reply is not read for it.
				group.setIsCheck(verifyMode);
				String msg = data.getMsg();
				if (StringUtils.isEmpty(msg)) {
					msg = "验证方式修改成功";
				}
				ToastUtils.showToast(activity, msg);
				groupInfoHeader.setData(group);
			} else {
				String err = data.getErrorMsg();
				if (StringUtils.isEmpty(err)) {
					err = "验证方式修改失败";
				}
				ToastUtils.showToast(activity, err);
			}
		}
	}

	private class QuitGroupCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			Loader<TData<String>> loader = null;
			if (id == LOADER_QUIT_GROUP ) {
				loader = new DepDataLoader<>(activity, args,
						String.class, false);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader,
				TData<String> data) {
			onQuitResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {

		}

		public void onQuitResult(Loader<TData<String>> loader,
				TData<String> data) {
			loaderManager.destroyLoader(LOADER_QUIT_GROUP);
			loadingView.setVisibility(View.GONE);
			rightButton.setEnabled(true);
			if (data.getResult() == 1) {
				dataChanged = true;
				GroupCache.getInstance().refresh();
				GroupDao2.getInstance(getActivity()
						, ApiUrls.getCurrentUid(getActivity())).deleteGroup(
						group.getBbsid());
				// Same cleanup as dismiss, and the activity finishes with isQuit true in the data
				// bundle.
				group.setStatus_join(0);
				group.setMem_count(group.getMem_count() - 1);

				ToastUtils.showToast(activity, data.getMsg());
				onGroupChanged(group);
				Intent i = new Intent();
				Bundle extras = new Bundle();
				extras.putBoolean("isQuit", true);
				i.putExtra("data", extras);
				getActivity().setResult(Activity.RESULT_OK,
						i);
				getActivity().finish();
			} else {
				String err = data.getErrorMsg();
				if (StringUtils.isEmpty(err)) {
					err = activity.getString(R.string.message_quit_group_error);
				}
				ToastUtils.showToast(activity, err);
			}
		}
	}

	private class JoinGroupCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			Loader<TData<String>> loader = null;
			if (id == LOADER_JOIN_GROUP ) {
				loader = new DepDataLoader<>(getActivity(),
						args, String.class, false);
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader,
				TData<String> data) {
			onJoinResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {

		}

		public void onJoinResult(Loader<TData<String>> loader,
				TData<String> data) {
			loaderManager.destroyLoader(LOADER_JOIN_GROUP);
			loadingView.setVisibility(View.GONE);
			rightButton.setEnabled(true);
			if (data.getResult() == 1) {
				dataChanged = true;
				// Marks the user as joined and adds one to the count before the group is added to
				// GroupCache and its joined listeners are notified; the screen then closes with a
				// back press.
				group.setStatus_join(1);
				group.setMem_count(group.getMem_count() + 1);
				Toast.makeText(activity, data.getMsg(),
						Toast.LENGTH_SHORT).show();
				GroupCache.getInstance().addGroup(group);
				GroupCache.getInstance().notifyGroupJoined(group);
				activity.onBackPressed();
			} else {
				String err = data.getErrorMsg();
				if (StringUtils.isEmpty(err)) {
					err = "加入失败了";
				}
				Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class MemberListCallback implements
			LoaderManager.LoaderCallbacks<TDataList<GroupMember>> {

		@Override
		public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_MEMBER_LIST ? new DataListLoader<GroupMember>(
					activity, args,
					GroupMember.class, false) : null;
		}

		@Override
		public void onLoadFinished(
				Loader<TDataList<GroupMember>> loader,
				TDataList<GroupMember> data) {
			onMemberListResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TDataList<GroupMember>> loader) {

		}

		public void onMemberListResult(
				Loader<TDataList<GroupMember>> loader,
				TDataList<GroupMember> data) {
			loaderManager.destroyLoader(LOADER_MEMBER_LIST);
			groupInfoFooter.hideLoading();
			if (data.getResult() == 1) {
				// Totals come with each page, so the latest reply decides how far paging goes.
				memberAllCount = data.getData().getAllCount();
				pageCount = data.getData().getPageCount();
				addMembers(data.getData().getList());
				buildMemberRows(members);
				memberAdapter.notifyDataSetChanged();

				// 判断是否可以下一页
				if (members.isEmpty()) { // 暂无管理员
					groupInfoFooter.setHasMore(false);
					groupInfoFooter.setEmptyText("暂无管理员");
				} else if (members.size() >= memberAllCount) { // 已经加载全部
					// All members are loaded once the held count reaches the reported total.
					groupInfoFooter.setHasMore(false);
				} else if (pageCount > (members.size() - PAGE_SIZE + 1)
						/ PAGE_SIZE + 1) {
					// Reached when pageCount exceeds (size - 40 + 1) / 40 + 1: with 40 held that
					// is 1, so pageCount 2 offers more; with 80 held it is 2, so pageCount 2 does
					// not.
					groupInfoFooter.setHasMore(true);
				} else {
					groupInfoFooter.setHasMore(false);
				}
			} else {
				String err = data.getErrorMsg();
				if (StringUtils.isEmpty(err)) {
					err = activity.getString(R.string.exception_data_get_error);
				}
				ToastUtils.showToast(activity, err);
				// On failure the footer still offers more, so loading can be tried again.
				groupInfoFooter.setHasMore(true);
			}
		}

	}

	class GroupInfoCallback implements
			LoaderManager.LoaderCallbacks<TData<Group>> {

		private GroupInfoCallback() {
		}

		/** Retry of a failed group info load (ReloadClickListener). */
		void reload() {
			// Restarts the same group info request; loadGroupInfo destroys the old loader first.
			loadGroupInfo();
		}

		@Override
		public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {
			return id == LOADER_GROUP_INFO ? new DepDataLoader<>(activity,
					args, Group.class, false) : null;
		}

		@Override
		public void onLoadFinished(Loader<TData<Group>> loader,
				TData<Group> data) {
			onGroupInfoResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<Group>> loader) {
		}

		public void onGroupInfoResult(
				Loader<TData<Group>> loader,
				TData<Group> data) {
			loadingView2.setVisibility(View.GONE);

			loaderManager.destroyLoader(LOADER_GROUP_INFO);
			if (data.getResult() == 1) {
				Group g = data.getData();
				if (group != null && g != null) {
					// The previous GroupAuth is copied onto the fetched group before it replaces
					// the field, so updateAuthButton keeps the permissions already known.
					g.setGroupAuth(group.getGroupAuth());
				}
				group = g;
				// Button, header and footer are all refreshed from the new group.
				updateAuthButton();
				groupInfoHeader.setData(group);
				groupInfoFooter.setQuitGroupBtnState(group);
				groupInfoFooter.setGroup(group);
				groupInfoFooter.refresh();
			} else {
				// On failure the retry view is shown and wired to call reload.
				reloadView.setVisibility(View.VISIBLE);
				reloadView.setOnClickListener(new ReloadClickListener(this));
				String err = data.getErrorMsg();
				if (StringUtils.isEmpty(err)) {
					err = "小组信息获取失败";
				}
				ToastUtils.showToast(activity, err);
			}
		}
	}
}
