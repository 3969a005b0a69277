/*
 * Home fragment that shows the user's subscribed apps in a draggable grid under a search header,
 * and handles QR scans and manual ISBN entry. AppListTask loads apps into the shared appList,
 * which the adapter shows and the helper listeners in this package change through package-private
 * members; refreshGrid pins the last cell. fetchSubscriptions runs a server check guarded by the
 * loading flag, and its callback reloads the apps. The RSS and account services are bound in
 * onActivityCreated and unbound in onDestroyView, and login and logout events from the account
 * binder lead back to fetchSubscriptions. Scan, login and invitation flows return through
 * onActivityResult, keyed by request code.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.StringChecks;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ElnoRenMobileApplication;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.AppListTask;
import com.elnoren.mobile.shuxiangjinghu.app.ServerCheckTask;
import com.elnoren.mobile.shuxiangjinghu.app.data.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.AddImGroupByQRCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupByQRCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.main.branch.PersonCenterFragment;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCloudService;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.scan.CaptureISBNLoading;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.elnoren.mobile.shuxiangjinghu.settings.SettingsPrefs;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.widget.DragGridView;
import com.elnoren.util.StoragePaths;
import com.fanzhou.bookstore.util.BookstoreUtils;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.util.AppSession;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.ScanUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SubscriptionFragment extends BaseFragment
        implements ServiceConnection, View.OnClickListener, SubscriptionAdapter.AppRemoveListener {

    protected Activity activity;
    private String tag;
    /**
     * Only create() assigns this; constructing the fragment directly leaves it unchanged.
     */
    protected static SubscriptionFragment instance;

    public static SubscriptionFragment create() {
        // Each call replaces any fragment stored earlier.
        instance = new SubscriptionFragment();
        return instance;
    }

    private ElnoRenMobileApplication application;

    /**
     * Shared by reference with the adapter in setupGrid and with AppLoadCallback. After each load
     * it ends with a single null entry.
     */
    protected ArrayList<AppInfo> appList;
    private DragGridView gridView;
    protected SubscriptionAdapter adapter;
    protected AppCollectionManager appStore;
    protected AppListTask appLoader;

    private SearchBar searchBar;
    protected TextView titleText;
    private Button myButton;
    private Button scanButton;

    private PopupMenuHelper addMenu;

    private View manualInputView;
    EditText isbnEditText;
    private Button searchButton;
    private Button cancelButton;
    private TextView topText;
    private TextView bottomText;

    protected GridClickListener itemClickListener;

    protected AccountService.AccountLoginBinder accountBinder;
    protected AccountServiceConnection accountConnection;

    private RssCloudService.RssBinder rssBinder;

    /**
     * Snapshots that onResume compares with current values to detect an RSS update or an account
     * switch since the last check. onCreate fills them from stored state.
     */
    private long lastRssUpdate;
    private String lastUnitId;
    private String lastUserId;

    /**
     * Local copy of the global SettingsPrefs.version; onResume redraws the grid when the global
     * value has changed.
     */
    private int settingsVersion;

    private Animation fadeInAnimation = null;
    private Animation fadeOutAnimation = null;

    /**
     * Both listeners are kept as fields so the same instances can be removed from the account
     * binder in onDestroyView.
     */
    private LoginViewCallback accountListener = new AccountLoginListener(this);

    private ExitCallback refreshListener = new AccountRefreshListener(this);

    /**
     * Set in onCreate; ActionMenuCallback2 and saveSubscriptionOrder read it.
     */
    LoginManager loginManager;


    public SubscriptionFragment() {
        tag = SubscriptionFragment.class.getSimpleName();
        lastRssUpdate = 0;
        lastUnitId = "";
        lastUserId = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (ElnoRenMobileApplication) getActivity().getApplication();
        loginManager = LoginManager.getInstance(getActivity());

        lastUnitId = loginManager.getCurrentUnit().getId();
        lastUserId = loginManager.getCurrentUser().getId();

        // onAttach runs before onCreate, so activity is already set here. The stored settings
        // version is pushed into the global and copied locally, so onResume can detect later
        // changes.
        SettingsPrefs.version = RssPrefs.getSettingsVersion(activity);
        settingsVersion = SettingsPrefs.version;

        lastRssUpdate = RssPrefs.getLastUpdate(activity);

        appStore = AppCollectionManager.getInstance(activity.getApplicationContext(),
                getCategoryId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = getView();
        // The views are built and the first loads started only when getView() returns null;
        // otherwise the existing view is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.subsription, container, false);
            initViews(inflater, view);
            // setupGrid needs gridView from initViews and creates appList, which loadApps'
            // callback then clears and fills, so this order must be kept.
            setupGrid();
            loadApps();
            fetchSubscriptions();
        }
        // A reused view may still sit in its old parent, and Android refuses to add a view that
        // already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both services are unbound in onDestroyView. The account binder arrives later, through
        // AccountServiceConnection.
        startRssService();
        bindAccountService();

        // The launching intent may already carry a scanned code, which is routed like a scanner
        // result; without one nothing happens.
        handleScanResult(getActivity().getIntent());
    }

    protected void startRssService() {
        // The service is started as well as bound, so it keeps running after onDestroyView unbinds
        // it. Its binder reaches this fragment in onServiceConnected.
        activity.startService(new Intent(activity, RssCloudService.class));
        application.registerService(RssCloudService.className);
        activity.bindService(new Intent(activity, RssCloudService.class), this,
                Context.BIND_AUTO_CREATE);
    }

    protected void bindAccountService() {
        accountConnection = new AccountServiceConnection();
        activity.bindService(new Intent(activity, AccountService.class), accountConnection,
                Context.BIND_AUTO_CREATE);
        application.registerService(AccountService.className);
    }

    protected SubscriptionAdapter createAdapter(Context context, ArrayList<AppInfo> apps) {
        return new SubscriptionAdapter(context, apps);
    }

    @Override
    public void removeApp(AppInfo app, final int position) {
        if (position < 0 || app == null) {
            return;
        }
        appList.remove(app);
        refreshGrid();

        appStore.removeSubscription(app.getAid(), getUserId(), getUnitId());
        if (rssBinder != null) {
            rssBinder.unsubscribe(app.getCataId(), app.getAid(), app.getResourceType());
        }

        String imgPath = CacheUtils.getCacheFilePath(app.getLogoUrl());
        if (!StringUtils.isEmpty(imgPath)) {
            File imgFile = new File(imgPath);
            if (imgFile.exists()) {
                imgFile.delete();
            }
        }

        onAppsChanged();
    }

    /**
     * Both this and getUnitId read the current user, and getUnitId returns that user's unit id,
     * not the current unit's.
     */
    protected String getUserId() {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        UserInfo user = loginManager.getCurrentUser();
        return user.getId();
    }

    protected String getUnitId() {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        UserInfo user = loginManager.getCurrentUser();
        return user.getUnitId();
    }

    /**
     * Empty hook, called after each removal, that subclasses can override.
     */
    protected void onAppsChanged() {
    }

    /**
     * Called from setupGrid, from onResume after an account switch, and from AccountLoginListener
     * after a login.
     */
    protected void showUnitTitle(UnitInfo unitInfo) {
        if (unitInfo == null || StringUtils.isEmpty(unitInfo.getName())) {
            titleText.setText(R.string.this_app_name);
        } else {
            titleText.setText(unitInfo.getName());
        }
    }

    protected void loadApps() {
        // A new AppListTask starts only when there is none or the last one was cancelled or
        // finished. This keeps calls from onCreateView, onResume, onHiddenChanged and
        // ReloadCallback from running two loads at once.
        if (appLoader == null || appLoader.isCancelled() || appLoader.isFinished()) {
            appLoader = new AppListTask(activity);
            appLoader.setCallback(new AppLoadCallback(this));
            appLoader.setCollectionManager(appStore);
            appLoader.execute(new Integer[] { 10, 0 });
        }
    }

    protected void initViews(LayoutInflater inflater, View root) {
        gridView = (DragGridView) root.findViewById(R.id.dgvSubscriptions);
        titleText = (TextView) root.findViewById(R.id.tvAppTitle);
        myButton = (Button) findView(root, R.id.btnMy);
        myButton.setOnClickListener(this);

        scanButton = (Button) findView(root, R.id.btnScan);
        scanButton.setOnClickListener(this);

        manualInputView = root.findViewById(R.id.manualInputIsbn);
        isbnEditText = (EditText) manualInputView.findViewById(R.id.etISBN);
        cancelButton = (Button) manualInputView.findViewById(R.id.btnCancel);
        searchButton = (Button) manualInputView.findViewById(R.id.btnSearch);

        topText = (TextView) manualInputView.findViewById(R.id.tvTop);
        bottomText = (TextView) manualInputView.findViewById(R.id.tvBottom);

        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Tapping the panel's top or bottom text closes it, as the cancel button does (see
        // onClick).
        topText.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        isbnEditText.setOnEditorActionListener(new EditorActionHandler(this));

        searchBar = new SearchBar(activity);
        searchBar.setSearchText(R.string.elnoren_finding);
        // The search bar is created in code, so onClick compares against its runtime id instead of
        // a resource constant.
        searchBar.setOnClickListener(this);
        gridView.addHeaderView(searchBar);
    }

    private void setupGrid() {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        UnitInfo unit = loginManager.getCurrentUnit();
        // The title shows the current unit before any login event arrives.
        showUnitTitle(unit);

        appList = new ArrayList<AppInfo>();
        adapter = createAdapter(activity, appList);
        adapter.setAppRemoveListener(this);

        itemClickListener = new GridClickListener(activity);
        itemClickListener.setHost(this);
        itemClickListener.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        // dragListener is a field initialised when the fragment is constructed, so it is ready
        // here.
        gridView.setOnDragListener(dragListener);
        gridView.setAdapter(adapter);
    }

    /**
     * True while a server check from fetchSubscriptions is outstanding; ReloadCallback clears it
     * only on a true result.
     */
    boolean loading;

    /**
     * Because the method is synchronized, checking and setting the flag happen as one step. A call
     * made while a check is running is dropped, not queued.
     */
    final synchronized void fetchSubscriptions() {
        if (!loading) {
            loading = true;
            ServerCheckTask task = new ServerCheckTask(getActivity());
            task.setCallback(new ReloadCallback(this));
            task.execute(new String[] { getCategoryId() });
        }
    }

    private String getCategoryId() {
        // The same fixed category id is used by AppCollectionManager in onCreate and by the server
        // check in fetchSubscriptions.
        return "0";
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        UserInfo user = loginManager.getCurrentUser();
        UnitInfo unit = loginManager.getCurrentUnit();

        long rssUpdate = RssPrefs.getLastUpdate(activity);
        // AppSession.unitId is refreshed on every resume, whether or not a reload follows.
        AppSession.unitId = unit.getId();

        // Any change in the stored RSS update time triggers one reload. For example, 1000 stored
        // against 900 remembered reloads once and remembers 1000.
        if (rssUpdate != lastRssUpdate) {
            loadApps();
            lastRssUpdate = rssUpdate;
        }

        // The start screen's quick login saves a unit without an id, so either id may be null.
        if (!StringUtils.isEqual(lastUnitId, unit.getId()) || !StringUtils.isEqual(lastUserId, user.getId())) {
            // The new ids are stored before reloading, so each switch is handled only once.
            lastUnitId = unit.getId();
            lastUserId = user.getId();
            loadApps();
            fetchSubscriptions();
            showUnitTitle(unit);
        }
        // A settings change only redraws the grid; no data is reloaded.
        if (settingsVersion != SettingsPrefs.version) {
            settingsVersion = SettingsPrefs.version;
            refreshGrid();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs on both show and hide. An empty adapter triggers a reload and a server check
        // in either case.
        if (adapter.getCount() == 0) {
            loadApps();
            fetchSubscriptions();
        }
    }

    protected boolean isHeaderHidden() {
        return false;
    }

    private void showAddMenu(View anchor) {
        // The popup helper is created once and reused, and its listener is set again each time it
        // is shown.
        if (addMenu == null) {
            addMenu = new PopupMenuHelper(getActivity());
        }
        addMenu.setMenuListener(
                new ActionMenuCallback2(this));
        addMenu.showAtTopRight(anchor);
    }

    /**
     * Reached directly by a logged-in user, or through request 887 after login succeeds.
     */
    final void openInvitationCode() {
        Intent intent = new Intent(getActivity(), InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        getActivity().startActivityForResult(intent, 889);
    }

    protected void openQrScanner() {
        Intent intent = new Intent(activity, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        // Results come back under request 991, which onActivityResult passes to handleScanResult
        // and, when asked, uses to open the manual ISBN panel.
        getActivity().startActivityForResult(intent, 991);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button and both panel texts close the manual panel. The scan button opens the
        // add menu, not the scanner itself.
        if (id == R.id.btnCancel) {
            toggleManualInput(false);
        } else if (id == R.id.btnSearch) {
            searchIsbn();
        } else if (id == R.id.tvTop) {
            toggleManualInput(false);
        } else if (id == R.id.tvBottom) {
            toggleManualInput(false);
        } else if (id == R.id.btnScan) {
            showAddMenu(v);
        } else if (id == R.id.btnHome) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
        } else if (id == searchBar.getId()) {
            openSearch();
        } else if (id == R.id.btnMy) {
            openMyPage();
        }
    }

    private void openSearch() {
        Intent intent = new Intent(getActivity(), FaxianSearchActivity.class);
        intent.putExtra("animType", 4);
        getActivity().startActivity(intent);
    }

    private void openMyPage() {
        Intent intent = new Intent(getActivity(), PersonCenterFragment.class);
        intent.putExtra("animType", 3);
        openPage(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept here before onCreate runs; most helpers use this field instead of getActivity().
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 991 && data != null) {
            // The manual-input flag is read separately because handleScanResult looks only at the
            // CaptureIsbn extra.
            boolean manualInput = data.getBooleanExtra("inputIsbn", false);
            handleScanResult(data);
            if (manualInput) {
                // The panel is shown, the field is cleared and focused, and the keyboard is then
                // shown 300 ms later by showKeyboardDelayed.
                toggleManualInput(true);
                isbnEditText.setText("");
                isbnEditText.requestFocus();
                showKeyboardDelayed();
                ModuleLauncher.onManualInput(activity);
            }
        } else if (requestCode == GridClickListener.REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                itemClickListener.reload();
            } else {
                // A cancelled or failed login still reloads when the result carries error code
                // 601. Any other code, or no data, changes nothing.
                if (data != null) {
                    int errorCode = data.getIntExtra("errorCode", -1);
                    if (errorCode == 601) {
                        itemClickListener.reload();
                    }
                }
            }
        } else if (requestCode == 993 && resultCode == 1) {
            showBookshelfDialog();
        } else if (requestCode == 887) {
            if (resultCode == Activity.RESULT_OK) {
                openInvitationCode();
            }
        }
    }

    private void showBookshelfDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        // Confirm opens the bookshelf through GotoBookshelfListener, and cancel reopens the
        // scanner through ContinueScanListener.
        dialog.setMessage(R.string.already_add_to_bookshelf)
                .setConfirmButton(R.string.goto_bookshelf, new GotoBookshelfListener(this))
                .setCancelButton(R.string.continue_to_scan, new ContinueScanListener(this)).show();
    }

    protected void openBookshelf() {
        Intent intent = new Intent(StoragePaths.bookshelfAction);
        // With CLEAR_TOP, if the bookshelf activity is already in the task, the activities above
        // it are closed and it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void handleScanResult(Intent data) {
        // The scanned string is routed by its content. Scan loading is shown for every code, but
        // the CaptureISBNLoading intent is used only by the first branch; the others build their
        // own intent or show a toast.
        String isbn = data.getStringExtra("CaptureIsbn");
        if (isbn != null) {
            ModuleLauncher.showScanLoading(activity);
            Intent intent = new Intent(activity, CaptureISBNLoading.class);
            intent.putExtra("CaptureIsbn", isbn);
            // contains is used rather than startsWith, so these markers match anywhere in the
            // string.
            if (isbn.contains("BORROWMACHINE:") || isbn.contains("GEDE:")) {
                getActivity().startActivityForResult(intent, 993);
            } else if (isbn.startsWith("GROUP:")) {
                intent = new Intent(activity, AddGroupByQRCodeActivity.class);
                intent.putExtra("CaptureIsbn", isbn);
                activity.startActivity(intent);
            } else if (isbn.startsWith("chaoxingqr://imGroup/")) {
                intent = new Intent(activity, AddImGroupByQRCodeActivity.class);
                // Only the text after the scheme prefix is passed; for the prefix followed by 42
                // the id is 42.
                intent.putExtra("imGroupId",
                        isbn.substring("chaoxingqr://imGroup/".length()));
                activity.startActivity(intent);
            } else {
                if (ScanUtils.isWebUrl(isbn)) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(isbn));
                    startActivity(webIntent);
                } else if (ScanUtils.matchSite(isbn) != null) {
                    // A recognised site is wrapped in a new AppInfo that carries the scanned text
                    // as its description and is opened through the grid's click listener.
                    AppInfo app = new AppInfo();
                    app.setAppId(getString(R.string.site_id_scan));
                    app.setResourceType(0);
                    app.setAvailable(1);
                    app.setNeedLogin(1);
                    app.setLoginId(1);
                    app.setDescription(isbn);
                    itemClickListener.openAppInfo(app);
                } else {
                    ToastUtils.show(getActivity(), R.string.scan_result_cannot_process);
                }
            }
        }
    }

    private Timer keyboardTimer;

    /**
     * One Timer is kept for these calls and cancelled in onDestroyView. The task runs on its thread
     * 300 ms later, after the panel has been made visible and the field focused.
     */
    private void showKeyboardDelayed() {
        if (keyboardTimer == null) {
            keyboardTimer = new Timer();
        }
        keyboardTimer.schedule(new ShowKeyboardTask(this), 300);
    }

    private void toggleManualInput(boolean show) {
        if (show) {
            // Each animation is loaded once and reused on later toggles.
            if (fadeInAnimation == null) {
                fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
            }
            manualInputView.setVisibility(View.VISIBLE);
            manualInputView.startAnimation(fadeInAnimation);
        } else {
            if (fadeOutAnimation == null) {
                fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
            }
            // The panel is set to GONE before the fade-out starts. The keyboard is hidden from the
            // field's window only when an input method is active.
            manualInputView.setVisibility(View.GONE);
            manualInputView.startAnimation(fadeOutAnimation);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(isbnEditText.getWindowToken(), 0);
            }
        }
    }

    final void searchIsbn() {
        String isbn = isbnEditText.getText().toString();
        // A blank entry shows a toast and leaves the panel open. Otherwise the panel closes and
        // the raw text goes to the loading screen, with no result expected.
        if (StringChecks.isBlank(isbn)) {
            ToastUtils.show(activity, R.string.scan_please_input_isbn);
        } else {
            toggleManualInput(false);
            Intent intent = new Intent(activity, CaptureISBNLoading.class);
            intent.putExtra("CaptureIsbn", isbn);

            startActivity(intent);
        }
    }

    public void setEditMode(boolean mode) {
        // The outside listener hears of the change before the adapter switches mode and the grid
        // redraws.
        if (editModeListener != null) {
            editModeListener.onEditModeChanged(mode);
        }
        adapter.setEditMode(mode);
        refreshGrid();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An unfinished load is cancelled and the order saved while appList still holds the
        // current grid.
        if (appLoader != null) {
            if (!appLoader.isFinished()) {
                appLoader.cancel(true);
            }
            appLoader = null;
        }
        saveSubscriptionOrder();
        clearRssBinder();
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }

        // This undoes the RSS binding. The account listeners are removed before the account
        // connection is unbound.
        getActivity().unbindService(this);
        if (accountBinder != null) {
            accountBinder.removeLoginListener(accountListener);
            accountBinder.removeLogoutListener(refreshListener);
        }
        getActivity().unbindService(accountConnection);

        // The bookstore session is reset with empty values each time the view is destroyed.
        BookstoreUtils.resetSession(activity, "", "");

    }

    final void saveSubscriptionOrder() {
        // App ids are collected in grid order and the null cell is skipped, so [A, B, null] saves
        // [A, B]. The ids are stored under the current user's unit id and user id.
        if (appList != null) {
            List<String> orders = new ArrayList<String>();
            for (AppInfo order : appList) {
                if (order != null) {
                    orders.add(order.getAppId());
                }
            }
            UserInfo user = loginManager.getCurrentUser();
            if (appStore != null) {
                appStore.saveOrder(orders, user.getUnitId(), user.getId());
            }
        }
    }

    final void refreshGrid() {
        adapter.notifyDataSetChanged();
        gridView.requestLayout();
        // Only the adapter's last position, count minus one, is pinned; with 4 apps and a trailing
        // null the count is 5 and position 4 cannot be dragged.
        gridView.setUndragablePositions(new int[] { adapter.getCount() - 1 });
    }

    private EditModeListener editModeListener;

    public void setEditModeListener(EditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    public interface EditModeListener {
        void onEditModeChanged(boolean editMode);
    }


    @Override
    public boolean onBackPressed() {
        // Back is consumed while edit mode or the manual panel is on, so the host does not act on
        // it. onCancelAction closes the panel first, then edit mode.
        if (adapter.isEditMode() || manualInputView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onBackPressed();
    }

    public void onCancelAction() {
        if (manualInputView.getVisibility() == View.VISIBLE) {
            toggleManualInput(false);
        } else if (adapter.isEditMode()) {
            setEditMode(false);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This fragment is the ServiceConnection for the RSS service only; the account service
        // uses AccountServiceConnection.
        rssBinder = (RssCloudService.RssBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        clearRssBinder();
    }

    private void clearRssBinder() {
        if (rssBinder != null) {
            rssBinder = null;
        }
    }

    private DragGridView.OnDragStateListener dragListener = new DragListener(this);

    /**
     * On connect, the binder is stored, the shared login and logout listeners are registered, and
     * the binder is passed to the click listener if setupGrid has run. A disconnect leaves the
     * stored binder in place.
     */
    private class AccountServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            accountBinder = (AccountService.AccountLoginBinder) service;
            accountBinder.addLoginListener(accountListener);
            accountBinder.addLogoutListener(refreshListener);
            if (itemClickListener != null) {
                itemClickListener.setAccountBinder(accountBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}
