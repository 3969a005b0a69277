/*
 * Shows a header of pinned topics, where each Topic becomes a row with a title, a divider, and
 * click and long-click handlers. The header is inflated once in init and added with height 0.
 * setData grows it to wrap its rows when the list is non-empty and collapses it back to 0 when the
 * list is empty. Taps and long presses on rows go to the TopicItemListener set by
 * setOnItemClickListener, and the view's height after the first layout is kept in viewHeight.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.fanzhou.util.StringUtils;

import java.util.List;

public class TopicTopView extends RelativeLayout {
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout topicList;
	private View header;
	/**
	 * Set by TopTopicLayoutListener after the first global layout; it stays 0 until then.
	 */
	int viewHeight;

	public TopicTopView(Context context) {
		super(context);
		init(context);
	}

	public TopicTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopicTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.view_top_topic, null);
		// Starts collapsed so that no empty header shows before setData is called.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		addView(header, params);

		bindViews(header);
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new TopTopicLayoutListener(this));
	}

	// 绑定视图对象
	private void bindViews(View view) {
		topicList = (LinearLayout) view.findViewById(R.id.llTopicList);
	}

	public void setData(List<Topic> topics) {
		// Every call rebuilds all rows from scratch, so rows from earlier calls never pile up.
		topicList.removeAllViews();
		if (topics == null || topics.isEmpty()) {
			LayoutParams params = (LayoutParams) header.getLayoutParams();
			params.height = 0;
			header.setLayoutParams(params);
		} else {
			for (int i = 0; i < topics.size(); i++) {
				final Topic t = topics.get(i);
				View v = inflater.inflate(R.layout.item_top_topic, null);
				final View recover = v.findViewById(R.id.viewCover);
				// recover is the row's cover view, handed to the long-press callback together with
				// the row itself.
				v.setOnLongClickListener(new TopicLongClickListener(this, recover, t));
				TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
				String title = t.getTitle();
				// The title falls back in order: title, then content, then an image label, then an
				// attachment label; a topic with no text and one image shows as [图片], and if all
				// are empty the row keeps the empty title.
				if (StringUtils.isEmpty(title)) {
					title = t.getContent();
				}
				if (StringUtils.isEmpty(title)) {
					if (t.getContent_imgs() != null && !t.getContent_imgs().isEmpty()) {
						title = "[图片]";
					}
				}
				if (StringUtils.isEmpty(title)) {
					if (t.getAttachment() != null && !t.getAttachment().isEmpty()) {
						title = "[附件]";
					}
				}
				tvTitle.setText(title);
				v.setOnClickListener(new TopicClickListener(this, t));
				View line = v.findViewById(R.id.viewLine);
				// The divider is hidden on the last row only.
				if (i == topics.size() - 1) {
					line.setVisibility(View.GONE);
				} else {
					line.setVisibility(View.VISIBLE);
				}
				topicList.addView(v);
			}

			// Grows the header to wrap its rows; the empty-list branch above collapses it back to
			// 0.
			LayoutParams params = (LayoutParams) header.getLayoutParams();
			params.height = LayoutParams.WRAP_CONTENT;
			header.setLayoutParams(params);
		}
	}

	TopicItemListener listener;

	public void setOnItemClickListener(TopicItemListener listener) {
		this.listener = listener;
	}

	public interface TopicItemListener {
		void onItemClick(Topic t);

		void onItemLongClick(View root, View v, Topic t);
	}
}
