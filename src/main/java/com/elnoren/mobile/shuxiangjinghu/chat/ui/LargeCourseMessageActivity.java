/*
 * Turns a course's attachments into incoming course messages and lists them with the chat record
 * row view. onCreate builds the screen in code and starts the first load. A scroll listener then
 * calls loadPage again whenever the last row comes into view. loadPage fetches one page through
 * AttachmentLoader, and its callback appends the converted messages to items, advances page and
 * refreshes the adapter. The loading and hasMore flags stop those repeated scroll calls from
 * starting overlapping or needless requests.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatItemInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.AttachmentLoader;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatRecordItemView;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.TaskCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a large course that has no group chat ("chatCourseInfo" without a chat id): the
 * course's attachments (lessons, lives, notices) shown as messages from the course, a page at a
 * time as the list is scrolled to its end.
 */
public class LargeCourseMessageActivity extends FragmentHost {

    /**
     * Read once from the intent and may be null; then every loadPage call stops at its guard, and
     * rows keep whatever bind gives them.
     */
    ChatCourseInfo courseInfo;
    /**
     * Grows by one page per successful load and is never cleared, so the list only lengthens; the
     * adapter reads it directly.
     */
    final List<ChatItemInfo> items = new ArrayList<>();
    BaseAdapter adapter;
    TextView tipView;
    AttachmentLoader loader;
    /**
     * The next page to ask for; starts at 1 and advances only after a page arrives as a List.
     */
    int page = 1;
    /**
     * True from request to callback, so scroll events in between don't start a second request.
     */
    boolean loading;
    /**
     * Set from the loader's progress report and cleared on a failed load; once false, no further
     * pages are requested.
     */
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseInfo = getIntent().getParcelableExtra("chatCourseInfo");
        loader = new AttachmentLoader(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText(courseInfo != null ? courseInfo.getCoursename() : "课程");
        title.setTextSize(17);
        bar.addView(back);
        bar.addView(title);
        root.addView(bar);
        tipView = new TextView(this);
        tipView.setText("正在加载...");
        root.addView(tipView);
        ListView listView = new ListView(this);
        listView.setDivider(null);
        // Height 0 with weight 1 lets the list fill whatever space the bar and the tip leave.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        final LayoutInflater inflater = LayoutInflater.from(this);
        adapter = new BaseAdapter() {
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
                // Reuses the recycled row when it is already a chat record view; otherwise the
                // inflated layout must have ChatRecordItemView at its root for the cast to hold.
                ChatRecordItemView view = convertView instanceof ChatRecordItemView ? (ChatRecordItemView) convertView
                        : (ChatRecordItemView) inflater.inflate(R.layout.item_chat_record, parent, false);
                // When bind returns false, the course's image and name are put on the row instead.
                if (!view.bind(items.get(position)) && courseInfo != null) {
                    view.setPicUrl(courseInfo.getImageUrl());
                    view.setUserName(courseInfo.getCoursename());
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires on every scroll callback while the last row is visible, e.g. first 15 +
                // visible 5 >= total 20; loadPage's flags filter out the repeats. The total > 0
                // check keeps an empty list from asking before the first load ends.
                if (total > 0 && first + visible >= total) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    /** Loads the next page of the course's attachments, unless one is loading or all are in. */
    void loadPage() {
        // Any of these ends the call, but only a missing course or course id also shows the
        // failure tip.
        if (loading || !hasMore || courseInfo == null || TextUtils.isEmpty(courseInfo.getCourseid())) {
            if (courseInfo == null || TextUtils.isEmpty(courseInfo.getCourseid())) {
                tipView.setText("获取课程信息失败");
            }
            return;
        }
        loading = true;
        loader.loadAttachmentsPage(courseInfo.getCourseid(), page, new TaskCallbackAdapter() {
            @Override
            public void onUpdateProgress(Object progress) {
                // Only Boolean.TRUE keeps paging on; any other progress value, null included, ends
                // it.
                hasMore = Boolean.TRUE.equals(progress);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onPostExecute(Object result) {
                // Cleared before the finishing check so the flag is reset on every callback.
                loading = false;
                if (isFinishing()) {
                    return;
                }
                // Anything but a List counts as failure: paging stops, and the tip shows the error
                // only if no rows were ever loaded; otherwise it is hidden.
                if (!(result instanceof List)) {
                    hasMore = false;
                    tipView.setText(items.isEmpty() ? "加载失败" : "");
                    tipView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    return;
                }
                page++;
                for (Attachment attachment : (List<Attachment>) result) {
                    items.add(new ChatItemInfo(toMessage(attachment)));
                }
                // The text is set either way but is visible only if there are still no rows after
                // this page.
                tipView.setText("暂无课程消息");
                tipView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The attachment as a message received from the course, the way a course chat shows it. */
    EMMessage toMessage(Attachment attachment) {
        // Each attachment becomes an incoming group-chat text message from the course user. The
        // attachment travels as JSON in the "attachment" attribute, and the body holds only an
        // upgrade notice. Its time is the moment of conversion.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("您的设备不支持该类型，请升级客户端"));
        message.setAttribute("attachment", JsonHelper.getInstance().toJson(attachment));
        message.setFrom(CourseChatActivity.COURSE_USER_ID);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setMsgTime(System.currentTimeMillis());
        return message;
    }
}
