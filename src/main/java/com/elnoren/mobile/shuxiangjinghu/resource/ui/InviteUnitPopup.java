/*
 * Shows a full-screen drop-down list of the current user's invite units and handles selecting,
 * adding and deleting them. show builds the PopupWindow and starts the list loader. The loader's
 * callback fills units, which the inner adapter renders, and enables the overlay tap. Tapping a
 * unit validates its code through InviteCodeValidateTask, while a placeholder row opens
 * invite-code entry instead. A long press turns on delete mode, where row buttons lead through
 * confirmDelete and deleteUnit to a second loader. Package-level listener classes reach back into
 * fields such as activity, popupWindow, adapter, loadingView and listener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.InviteCodeRequest;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ValidInvitationCodeResult;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AutoLoginActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteValueActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ValidInvitationCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.InviteUnit;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteUnitPopup implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {


	/**
	 * Renders the popup's units list one row per entry. deleteMode is its only extra state. Long
	 * press turns it on; item click, the overlay tap and a successful delete turn it off.
	 */
	class UnitListAdapter extends BaseAdapter {
		/**
		 * Exposed so that UnitDeleteClickListener can reach confirmDelete from a row.
		 */
		final InviteUnitPopup popup = InviteUnitPopup.this;
		private boolean deleteMode = false;

		@Override
		public int getCount() {
			return units.size();
		}

		@Override
		public Object getItem(int position) {
			return units.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click handlers rely on position rather than id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UnitViewHolder holder;
			// A row is inflated only when no recycled view is offered. Its child views are cached
			// in a UnitViewHolder stored as the tag and reused on recycling.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.unit_sub_list_item, null);
				holder = new UnitViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tvUnitName);
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.ivSelect);
				holder.deleteButton = (ImageView) convertView
						.findViewById(R.id.ivUnitDel);
				holder.itemView = convertView.findViewById(R.id.itemView);
				holder.codeView = (TextView) convertView
						.findViewById(R.id.tvInviteCode);
				holder.roomLayout = (RelativeLayout) convertView.findViewById(R.id.rlRoom);
				holder.roomsLayout = (LinearLayout) convertView.findViewById(R.id.llRoom);
				convertView.setTag(holder);
			} else {
				holder = (UnitViewHolder) convertView.getTag();
			}

			final InviteUnit unit = units.get(position);
			if (unit.isPlaceholder()) {
				holder.nameView.setTextColor(Color.parseColor("#0099FF"));
			} else {
				holder.nameView.setTextColor(Color.parseColor("#333333"));
			}
			holder.nameView.setText(unit.getDisplayname());

			// Only a unit with isActive equal to 1 shows the check icon. INVISIBLE rather than
			// GONE keeps the icon's space, so names stay aligned across rows.
			if (unit.getIsActive() == 1) {
				// 当前单位
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.INVISIBLE);
			}

			// 是否支持删除
			holder.deleteButton.setOnClickListener(null);
			// The listener is cleared just above because a recycled row may still hold one for
			// another unit. The button appears only in delete mode and only for units with canDel
			// equal to 1.
			if (deleteMode && unit.getCanDel() == 1) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new UnitDeleteClickListener(this, unit));
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}

			// 邀请码
			String dwcode = unit.getDwcode();
			// Only a null dwcode hides the label; an empty string still shows an empty label.
			if (dwcode == null) {
				holder.codeView.setVisibility(View.GONE);
			} else {
				holder.codeView.setVisibility(View.VISIBLE);
				holder.codeView.setText(dwcode);
			}

			return convertView;
		}

		public void setDeleteMode(boolean deleteMode) {
			this.deleteMode = deleteMode;
		}

		public boolean isDeleteMode() {
			return deleteMode;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		class UnitViewHolder {
			public View itemView;
			public TextView nameView;
			public ImageView selectIcon;
			public ImageView deleteButton;
			public TextView codeView;
			public RelativeLayout roomLayout;
			public LinearLayout roomsLayout;
		}
	}

	/**
	 * onUnitJoined fires when validation returns result 2. onDismissed fires whenever the popup
	 * window is dismissed.
	 */
	public static interface InviteUnitListener {
		public void onUnitJoined(InviteUnit unit);
		public void onDismissed();
	}

	Activity activity;
	PopupWindow popupWindow;
	private ListView unitListView;
	private List<InviteUnit> units;
	UnitListAdapter adapter;
	AccountService.LoginBinder accountCallback;
	View loadingView;
	private View overlayView;

	private int splitWidth;

	/**
	 * Each id is destroyed before initLoader. Otherwise initLoader would reuse the existing loader
	 * and ignore the new URL in args.
	 */
	private final int LOADER_LIST_ID = 1;
	private final int LOADER_DELETE_ID = 2;

	InviteUnitListener listener;

	/**
	 * Size of the last successfully loaded list, sent with every validation request. It stays 0
	 * until a list load succeeds.
	 */
	private int unitCount = 0;
	/**
	 * Stops loadUnits from starting a second list request while one is running; it is cleared in
	 * onLoadFinished.
	 */
	private boolean loading = false;
	private LoaderManager loaderManager;

	/**
	 * Builds no views. show must run before anything touches loadingView, popupWindow or
	 * overlayView, because callbacks and helper listeners dereference them.
	 */
	public InviteUnitPopup(Activity activity,
			LoaderManager loaderManager,
			AccountService.LoginBinder accountCallback) {
		this.activity = activity;
		this.loaderManager = loaderManager;
		this.accountCallback = accountCallback;
		units = new ArrayList<InviteUnit>();
		adapter = new UnitListAdapter();
		splitWidth = activity.getResources().getDimensionPixelSize(
				R.dimen.width_splite);
	}

	/**
	 * Each call inflates a new content view and PopupWindow and replaces the previous references.
	 */
	public void show(View parentview) {
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.unit_sub_listview, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		unitListView = (ListView) contentView.findViewById(R.id.lvUnit);
		unitListView.setAdapter(adapter);
		unitListView.setOnItemClickListener(this);
		unitListView.setOnItemLongClickListener(this);
		loadingView = contentView.findViewById(R.id.pbWait);
		overlayView = contentView.findViewById(R.id.viewClick);

		// overlayView gets its click listener only in onLoadFinished, after this load completes.
		loadUnits();
		
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable is set alongside outside-touchable and focusable so that touches
		// outside the window can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored below parentview and shifted down by 10 dp converted to pixels.
		popupWindow.showAsDropDown(parentview, 0, DensityUtil.dp2px(activity, 10.0F));
		PopupManager.getInstance().register(popupWindow);
	}

	/**
	 * The request URL carries the current user's id. A call made while a load is in flight is
	 * dropped, not queued.
	 */
	private void loadUnits() {
		if( !loading ) {
			loading = true;
			loaderManager.destroyLoader(LOADER_LIST_ID);
			Bundle args = new Bundle();
			args.putString("url", ApiUrls.getInviteUnitsUrl(getCurrentUser().getId()));
			loaderManager.initLoader(LOADER_LIST_ID, args, new UnitListLoaderCallback());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While in delete mode, a tap only leaves delete mode; no unit is selected or opened.
		if (adapter.isDeleteMode()) {
			adapter.setDeleteMode(false);
			adapter.notifyDataSetChanged();
			return;
		}
		InviteUnit unit = units.get(position);
		// A placeholder row opens invite-code entry with argument 0 instead of validating a code.
		if (unit.isPlaceholder()) {
			UnitHomepageFragment.startInvitationCode(activity, 0);
		} else {
			selectUnit(unit);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(overlayView)) {
			popupWindow.dismiss();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// If already in delete mode, the press is not consumed and nothing changes. Otherwise
		// delete mode turns on and every row redraws to show its delete button.
		if (adapter.isDeleteMode())
			return false;

		adapter.setDeleteMode(true);
		adapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Sends the unit's dwcode together with the current unitCount; InviteCodeValidateTask handles
	 * the reply.
	 */
	private void selectUnit(final InviteUnit unit) {
		InviteCodeRequest request = new InviteCodeRequest(activity);
		request.setUnitCount(unitCount);
		request.setCallback(new InviteCodeValidateTask(this, unit));
		request.validate(new String[] {unit.getDwcode()});
	}

	private class UnitListLoaderCallback implements LoaderManager.LoaderCallbacks<TDataList<InviteUnit>> {
		@Override
		public Loader<TDataList<InviteUnit>> onCreateLoader(int id, Bundle args) {
			return new DataListLoader<InviteUnit>(activity, args, InviteUnit.class, true);
		}

		@Override
		public void onLoadFinished(Loader<TDataList<InviteUnit>> loader, TDataList<InviteUnit> data) {
			// The loader is destroyed so that the next loadUnits call starts a fresh request.
			loading = false;
			loaderManager.destroyLoader(LOADER_LIST_ID);
			
			loadingView.setVisibility(View.GONE);
			// The overlay becomes tappable now, whether the load succeeded or failed.
			overlayView.setOnClickListener(overlayClickListener);
			// On success the list is replaced rather than appended, and unitCount follows its
			// size; for example, 3 returned units give unitCount 3. On failure the old list stays
			// and only a non-blank error is toasted.
			if( data.getResult() == 1 ) {
				units.clear();
				units.addAll(data.getData().getList());
				unitCount = data.getData().getList().size();
				adapter.notifyDataSetChanged();
				if (!StringUtils.isBlank(data.getMsg())) {
					ToastUtils.show(activity, data.getMsg());
				}
			} else {
				if (!StringUtils.isBlank(data.getErrorMsg())) {
					ToastUtils.show(activity, data.getErrorMsg());
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<TDataList<InviteUnit>> loader) {
		}
	}

	/**
	 * Reached from validation result 3. The login URL is built from the stored user's name and
	 * password. The activity result goes to the host activity, not to this popup.
	 */
	final void startAutoLogin() {
		Intent intent = new Intent(activity, AutoLoginActivity.class);
		intent.putExtra("accountType", 0);
		intent.putExtra("loginUrl", ApiUrls.getLoginUrl(
				getCurrentUser().getName(),
				getCurrentUser().getPassword(),
				1));
		intent.putExtra("loadingMsg", activity.getString(R.string.logining));
		activity.startActivityForResult(intent, 884);
		
	}

	/**
	 * Reached from error -2. The invite code that was just tried is passed along with the other
	 * unit's info.
	 */
	final void startInviteValidation(UnitInfo unit, int accountType,
			String pinCode) {
		Intent intent = new Intent(activity, ValidInvitationCodeActivity.class);
		intent.putExtra("accountType", accountType);
		intent.putExtra("unitInfo", unit);
		intent.putExtra("inviteCode", pinCode);
		activity.startActivityForResult(intent,
				886);
	}

	/**
	 * Reached from validation result 4. A null result starts nothing, and a blank description is
	 * replaced by a default title.
	 */
	void showCompleteInfo(ValidInvitationCodeResult result) {
		if (result != null) {
			String title = result.getDes();
			if (StringUtils.isBlank(title)) {
				title = "请完善信息";
			}
			String hint = result.getField();
			Intent intent = new Intent(activity, CompleteValueActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("hint", hint);
			intent.putExtra("inviteCode", result.getInvitecode());
			intent.putExtra("accountType", 0);
			activity.startActivityForResult(intent,
					885);
		}
	}



	/**
	 * Reads the user from LoginManager on every call, so it reflects invite codes saved by
	 * InviteCodeValidateTask.
	 */
	final UserInfo getCurrentUser() {
		return LoginManager.getInstance(activity).getUserInfo();
	}

	/**
	 * Handed to overlayView after each list load. The first tap in delete mode leaves that mode;
	 * otherwise the tap dismisses the popup.
	 */
	private View.OnClickListener overlayClickListener = new PopupClickListener(this);

	/**
	 * A null unit is ignored. Cancel only closes the dialog; OK passes the unit to deleteUnit
	 * through DeleteUnitListener.
	 */
	public void confirmDelete(final InviteUnit unit) {
		if (unit != null) {
			ConfirmDialog dialog = new ConfirmDialog(activity);
			final String msg = "确定删除" + unit.getDisplayname() + "?";
			dialog.setMessage(msg);
			dialog.setNegativeButton("取消", new CancelDialogListener(this, dialog));
			dialog.setPositiveButton("确定", new DeleteUnitListener(this, unit, dialog));
			dialog.show();
		}
	}

	/**
	 * Keeps the unit this request targets, so the same object can be removed from units when the
	 * server confirms.
	 */
	private class DeleteUnitCallback implements LoaderManager.LoaderCallbacks<TData<String>> {
		private InviteUnit unit;

		public DeleteUnitCallback(InviteUnit unit) {
			this.unit = unit;
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			// Builds a loader only for LOADER_DELETE_ID; any other id yields null.
			switch (id) {
			case LOADER_DELETE_ID:
				return new DepDataLoader<String>(activity, args, String.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
			// Destroyed first so that a later deleteUnit for another unit gets a new loader with
			// its own URL.
			loaderManager.destroyLoader(LOADER_DELETE_ID);
			if (data.getResult() == 1) {
				// Removal relies on InviteUnit equality, and the list is not reloaded from the
				// server.
				units.remove(unit);
				adapter.setDeleteMode(false);
				adapter.notifyDataSetChanged();
			} else {
				String errorMsg = data.getErrorMsg();
				if (StringUtils.isEmpty(errorMsg)) {
					errorMsg = "删除失败了，稍候再试一下吧";
				}
				ToastUtils.show(activity, errorMsg);
			}
			// Restores the default loading text, because deleteUnit replaced it with a deletion
			// message.
			loadingView.setVisibility(View.GONE);
			((TextView)loadingView.findViewById(R.id.tvLoading)).setText(R.string.loading_data_please_wait);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {
		}
	}


	/**
	 * The request is keyed on the unit's dwcode. The loading view shows the deletion message until
	 * DeleteUnitCallback restores it.
	 */
	public void deleteUnit(final InviteUnit unit) {
		loaderManager.destroyLoader(LOADER_DELETE_ID);
		Bundle args = new Bundle();
		args.putString("url", ApiUrls.getDeleteInviteUnitUrl(unit.getDwcode()));
		((TextView)loadingView.findViewById(R.id.tvLoading)).setText("正在删除邀请码，请稍候…");
		loadingView.setVisibility(View.VISIBLE);
		loaderManager.initLoader(LOADER_DELETE_ID, args, new DeleteUnitCallback(unit));
	}

	public void setListener(InviteUnitListener listener) {
		this.listener = listener;
	}
}
