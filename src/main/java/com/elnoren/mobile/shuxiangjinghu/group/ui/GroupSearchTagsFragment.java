/*
 * Shows up to ten past search keywords as clickable tags and reports the chosen one to the host
 * activity. Once the activity is created, the keyword history is read from GroupHistoryDao, cut to
 * its first ten entries and turned into styled TextViews inside a word-wrapping layout. Tapping a
 * tag goes through TagClickListener back to onTagSelected. That method forwards the text only if
 * the activity implements OnTagSelectedListener. The delete icon clears the shown tags, the local
 * list and the stored history together.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupHistoryDao;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupHistoryItem;
import com.elnoren.mobile.shuxiangjinghu.widget.WordWrapView;
import com.fanzhou.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint(value = {"InflateParams"})
public class GroupSearchTagsFragment extends BaseFragment2 implements OnClickListener {


    // The whole history as returned by the DAO, replaced on each load; only its first ten items
    // become tags.
    private List<GroupHistoryItem> allHistory;

    private WordWrapView tags;
    private GroupHistoryDao historyDao;

    private List<GroupHistoryItem> recentGroups;
    private ImageView deleteIcon;

    // Stays null when the activity does not implement the interface, and tag taps are then
    // ignored.
    private OnTagSelectedListener listener;

    public interface OnTagSelectedListener {
        public void onTagSelected(String tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.search_group, null);
        tags = (WordWrapView) root.findViewById(R.id.view_wordwrap);
        deleteIcon = (ImageView) root.findViewById(R.id.iv_delete);
        deleteIcon.setOnClickListener(this);
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnTagSelectedListener) {
            listener = (OnTagSelectedListener) activity;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having already set tags, because loadTags adds views to it.
        loadTags();
    }

    private void loadTags() {
        recentGroups = new ArrayList<>();
        allHistory = new ArrayList<>();
        historyDao = GroupHistoryDao.getInstance(getActivity());
        // Fills recentGroups in place, and tags are added in list order, so the DAO's ordering
        // decides the tag order.
        loadRecentGroups(recentGroups);

        for (int i = 0; i < recentGroups.size(); i++) {
            tags.addView(createTagView(recentGroups.get(i).getKeyword()));
        }
    }

    private View createTagView(String tag) {
        TextView tagView = null;
        tagView = new TextView(getActivity());
        tagView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(getActivity(), 34)));
        tagView.setTextColor(getResources().getColor(R.color.normal_gray));
        tagView.setTextSize(16);
        tagView.setGravity(Gravity.CENTER);
        tagView.setBackgroundResource(R.drawable.mark_bg);
        tagView.setText(tag);
        // Each tag gets its own listener, which reads the text back from the view, so the
        // displayed text is exactly the keyword reported.
        tagView.setOnClickListener(new TagClickListener(this));
        return tagView;
    }

    private void loadRecentGroups(List<GroupHistoryItem> result) {
        allHistory = historyDao.getAll();
        List<GroupHistoryItem> sub = null;
        if (allHistory != null) {
            // For example, 15 history items give items 0 to 9, while 10 or fewer are copied whole.
            // A null result from the DAO leaves the list empty.
            if (allHistory.size() > 10) {
                // subList is a view of allHistory, but addAll copies its elements into result.
                sub = allHistory.subList(0, 10);
                result.addAll(sub);
            } else {
                result.addAll(allHistory);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Views, the shown list and the stored history are cleared together so the screen
                // and the store match; allHistory keeps its loaded contents.
                tags.removeAllViews();
                recentGroups.clear();
                historyDao.deleteAll();
                break;

            default:
                break;
        }

    }

    // Package-visible entry point called by TagClickListener with the tapped tag's text.
    public void onTagSelected(String tag) {
        if (listener != null) {
            listener.onTagSelected(tag);
        }
    }

    private static int indexOfGroup(String id, List<GroupHistoryItem> items) {
        int result = 0;
        for (GroupHistoryItem item : items) {
            if (item.getKeyword().equals(id)) {
                return result;
            }
            result++;
        }
        return -1;
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
