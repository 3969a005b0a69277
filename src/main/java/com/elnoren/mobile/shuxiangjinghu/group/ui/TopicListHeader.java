/*
 * Group summary header for the topic list. It inflates its layout, fills in the name, counts, logo
 * and join button from a Group, and reports join taps to HeaderClickListener. A no-op click
 * listener on the inflated root consumes taps elsewhere on the header, and a one-shot layout
 * listener stores the header height after the first layout.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupHead;

public class TopicListHeader extends RelativeLayout implements View.OnClickListener {

    public interface HeaderClickListener {
        void onJoinClick();
    }

    private Context context;

    private View headerView;

    private GroupHead groupHead;
    private TextView groupNameView;
    private TextView memberCountView;
    private TextView topicCountView;
    private Button joinButton;
    private SpannableString descriptionText;

    /**
     * Stays 0 until the first global layout, when HeaderHeightListener fills it in.
     */
    int headerHeight;

    private HeaderClickListener listener;


    public TopicListHeader(Context context) {
        super(context);
        init(context);
    }

    public TopicListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        headerView = LayoutInflater.from(context).inflate(R.layout.topic_list_header, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(headerView, layoutParams);
        headerView.setOnClickListener(new EmptyHeaderClickListener(this));
        bindViews(headerView);
        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
    }

    private void bindViews(View rootView) {
        groupHead = (GroupHead) rootView.findViewById(R.id.ivGroup);
        groupNameView = (TextView) rootView.findViewById(R.id.tvGroup);
        memberCountView = (TextView) rootView.findViewById(R.id.tvGroupMembers);
        topicCountView = (TextView) rootView.findViewById(R.id.tvTopicNumber);
        joinButton = (Button) rootView.findViewById(R.id.btnJoin);
        joinButton.setOnClickListener(this);
    }

    /**
     * A null group leaves every view as it was.
     */
    public void setData(Group group) {
        if (group == null) {
            return;
        }
        groupNameView.setText(group.getName());
        // Concatenating with "" turns the count into text; an int passed straight to setText would
        // be read as a string resource id.
        memberCountView.setText("" + group.getMem_count());
        topicCountView.setText("" + group.getTopic_Count());
        // Without a logo, the head is built from the group's photo list; otherwise only the URL
        // from getLitimg is used.
        if (group.getLogo_img() == null) {
            groupHead.setPhotoList(group.getPhotoList());
        } else {
            groupHead.setUrl(group.getLogo_img().getLitimg());
        }
        // The button is hidden only for status 0; any other value shows it.
        if (group.getStatus_join() == 0) {
            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the join button uses this view as its listener; while no listener is set, the tap
        // is ignored.
        if (id == R.id.btnJoin && listener != null) {
            listener.onJoinClick();
        }
    }

    public void setTopicListHeaderListener(HeaderClickListener listener) {
        this.listener = listener;
    }
}
