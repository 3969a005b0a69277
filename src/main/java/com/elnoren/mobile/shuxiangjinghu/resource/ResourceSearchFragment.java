/*
 * Screen that loads the user's courses through the ResourceManager singleton and lists them, with
 * the header hidden. Field-held listeners do the work: SearchResultListener stores loaded courses
 * in searchResults and may rerun the search, CourseActionListener confirms deletes, and the touch
 * listener hides the keyboard. The root view is inflated and set up once and then reused. The
 * listeners registered in onAttach are removed in onDestroy. Tapping a row opens its resource
 * through ResourceOpener and passes the current keyword to the SearchListener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ResourceSearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Package-visible so SearchResultListener and openListener can refresh it; it displays the
     * resources list, not searchResults.
     */
    ResCourseAdapter adapter;
    TextView tipView;
    private SearchListener listener;
    private Button backButton;
    private ResourceOpener opener;
    /** Redraws the results when an opened resource changed. */
    private final ResourceOpener.ChangeListener openListener = new ResourceOpener.ChangeListener() {
        @Override
        public void onChanged() {
            // adapter stays null until initAdapter runs, so an early change event is ignored.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    Handler handler = new Handler();
    String keyword;
    SwipeListView listView;
    /**
     * Backing list handed to the adapter; refreshSearch clears it when the keyword is empty.
     */
    List<Resource> resources;
    /**
     * The loaded courses. onLoaded replaces its contents on every load, and refreshSearch does
     * nothing while it is empty.
     */
    List<Resource> searchResults = new ArrayList<>();
    UserInfo user;
    View waitView;
    /**
     * dataListener and loadListener are kept as fields so onDestroy removes exactly the instances
     * onAttach added.
     */
    private ResourceManager.LoadListener dataListener = new SearchResultListener(this);
    private ResCourseAdapter.ActionListener adapterListener = new CourseActionListener(this);
    private ResourceManager.ResourceChangeListener loadListener = new ResourceChangeAdapter(this);

    public interface SearchListener {
        void onKeywordSelected(String keyword);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public static ResourceSearchFragment newInstance(Bundle args) {
        ResourceSearchFragment fragment = new ResourceSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered in onAttach, before onCreateView starts the load, so both the load start and
        // its result reach dataListener.
        ResourceManager.getInstance().addLoadListener(this.dataListener);
        ResourceManager.getInstance().addChangeListener(this.loadListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view already exists it is reused, and the inflation, view setup, adapter creation
        // and course load below are skipped.
        View rootView = getView();
        this.user = LoginManager.getInstance(getActivity()).getUser();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.subsription_data_search, container, false);
            initViews(rootView);
            initAdapter();
            registerLoader();
        }
        // A reused view may still be inside its old parent. A view that has a parent cannot be
        // added to a new one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Must run after initViews, because it uses listView.
     */
    private void initAdapter() {
        this.resources = new ArrayList<>();
        this.opener = new ResourceOpener(getActivity());
        this.opener.setListener(this.openListener);
        this.adapter = new ResCourseAdapter(getActivity(), this.resources);
        this.adapter.setActionListener(this.adapterListener);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnTouchListener(new HideKeyboardTouchListener(this));
    }

    private void initViews(View rootView) {
        // The wait and tip views stay hidden until a load starts or comes back empty.
        rootView.findViewById(R.id.headerBar).setVisibility(View.GONE);
        this.waitView = rootView.findViewById(R.id.pbWait);
        this.waitView.setVisibility(View.GONE);
        this.listView = (SwipeListView) rootView.findViewById(R.id.listView);
        this.backButton = (Button) findView(rootView, R.id.btnBack);
        this.backButton.setOnClickListener(this);
        this.listView.setSwipeEnabled(false);
        this.listView.setOpenLongClickMod(false);
        this.listView.setOnItemClickListener(this);
        this.tipView = (TextView) rootView.findViewById(R.id.tvTip);
        this.tipView.setVisibility(View.GONE);
    }

    /**
     * Starts the course load; the results come back through dataListener.
     */
    private void registerLoader() {
        ResourceManager.getInstance().loadMyCourses(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.backButton)) {
            goBack();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position <= this.searchResults.size()) {
            Resource res = this.resources.get(position);
            // A null entry is ignored; otherwise the resource is opened and the current keyword,
            // which may be null, is passed to the listener.
            if (res != null) {
                this.opener.open(res);
                if (this.listener != null) {
                    this.listener.onKeywordSelected(this.keyword);
                }
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Called by SearchResultListener after a non-empty load while a keyword is set. With nothing
     * loaded it returns. With an empty keyword, as StringUtils.isEmpty judges it, it clears the
     * shown list. Otherwise SearchRunnable runs on a new thread.
     */
    public void refreshSearch() {
        if (this.searchResults != null && !this.searchResults.isEmpty()) {
            this.tipView.setVisibility(View.GONE);
            if (StringUtils.isEmpty(this.keyword)) {
                this.resources.clear();
                this.adapter.notifyDataSetChanged();
                return;
            }
            new Thread(new SearchRunnable(this)).start();
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view has focus;
     * getActivity() must be non-null.
     */
    final void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    @Override
    public void goBack() {
        // The keyboard is hidden before the activity finishes, so it does not stay on screen.
        hideKeyboard();
        getActivity().finish();
    }

    /** Deletes the course on the server; OperationCallback removes its stored row. */
    static void deleteResource(ResourceSearchFragment fragment, Resource resource) {
        // removeCourses takes a list, so the single course is wrapped in one.
        List<Resource> courses = new ArrayList<Resource>();
        courses.add(resource);
        ResourceManager.getInstance().removeCourses(fragment.getActivity(), courses, new OperationCallback(fragment));
    }

    /** Whether the page is gone (no longer attached). */
    boolean isUnavailable() {
        // The listeners check this before touching views or lists.
        return getActivity() == null || !isAdded();
    }

    boolean isFragmentInvalid() {
        // Same answer as isUnavailable; SearchResultListener calls this one.
        return isUnavailable();
    }

    private void openResource(Resource resource) {
        ResourceManager.getInstance().fetchResourceDetail(getActivity(), resource, new OperationCallback(this));
    }

    @Override
    public void onDestroy() {
        // Removed so the ResourceManager singleton stops calling back into a destroyed fragment.
        ResourceManager.getInstance().removeLoadListener(this.dataListener);
        ResourceManager.getInstance().removeChangeListener(this.loadListener);
        super.onDestroy();
    }
}
