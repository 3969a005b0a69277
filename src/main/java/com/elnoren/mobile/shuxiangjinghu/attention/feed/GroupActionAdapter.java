/*
 * Turns each GroupAction into a feed row. getView reuses a ViewHolder and fills in the avatar,
 * name and time. It then builds SpannableStrings by action code, with clickable LinkSpans over
 * name, group and topic ranges. Each span wraps an ActionClickListener that forwards to the one
 * GroupActionListener set through setListener; the row-level TopicClickListener,
 * AvatarClickListener and UserNameClickListener created in getView forward to it too. Text is
 * shortened by abbreviate or abbreviateWithSuffix before span offsets are taken from the shortened
 * length. The caller owns and changes the list and then calls notifyDataSetChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.Creater;
import com.elnoren.mobile.shuxiangjinghu.attention.model.GroupAction;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GroupActionAdapter extends BaseAdapter{
	
    private Context context;
    /**
     * The same list the caller passed in; this class only reads it.
     */
    private List<GroupAction> groupActions;

    private int layoutId = R.layout.groupaction_list_item;
    private ImageLoader2 imageManager;
    
    private ImageSize avatarSize;
    private DisplayOptions displayOptions;
    
    /**
     * Strings longer than this keep their first 21 characters, followed by "..." and a closing
     * quote.
     */
    private static final int SUMMARY_MAX_LENGTH = 21;
    
    public GroupActionAdapter(Context context, List<GroupAction> groupActions) {
    	this.context = context;
        this.groupActions = groupActions;

        this.imageManager = ImageLoader2.getInstance();
        
        int AVATAR_WIDTH=context.getResources().getInteger(R.integer.avatar_width);
        int AVATAR_HEIGHT=context.getResources().getInteger(R.integer.avatar_height);
        this.avatarSize = new ImageSize(AVATAR_WIDTH, AVATAR_HEIGHT);
        
        // RGB_565 decodes without alpha at two bytes per pixel instead of four.
        BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
        this.displayOptions = new DisplayOptions.DisplayOptionsBuilder()
	        .cacheInMemory(true)
	        .cacheOnDisk(false)
	        .decodingOptions(options)
	        .build();
	}

	public int getCount() {
		return groupActions.size();
	}

	public Object getItem(int position) {
		return groupActions.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Inflates only when no recycled view is given; the holder stored as the tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.ivPhoto);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.tvGroup);
            holder.topicView = (TextView) convertView.findViewById(R.id.tvTopic);
            holder.invitationView = (TextView) convertView.findViewById(R.id.tvInvitation);
            holder.replyView = (TextView) convertView.findViewById(R.id.tvReply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        GroupAction groupAction = groupActions.get(position);
        
        loadAvatar(holder.avatarView, groupAction.getPic());
        holder.userNameView.setText(groupAction.getUname());
        holder.timeView.setText(formatTime(groupAction.getInsertTime()));

        // A recycled row may still carry another action's visibility and text, so the optional
        // views are hidden and the group text cleared first.
        holder.topicView.setVisibility(View.GONE);
        holder.invitationView.setVisibility(View.GONE);
        holder.replyView.setVisibility(View.GONE);
        holder.groupNameView.setText("");
        
        SpannableString spanContent = null;
        if(1 == groupAction.getAction()) {//创建小组
        	if(groupAction.getCircle() != null) {
        		String spanString = "创建了小组“" + groupAction.getCircle().getName();
        		// The prefix before the name is 6 characters. Name "ABC" gives a 9-character
        		// string, which becomes 10 with the appended quote; the span runs from 6 to 9 and
        		// covers only ABC.
        		spanString = abbreviate(spanString);
        		spanContent = setActionSpan(spanContent, 
            			groupAction, ActionClickListener.TYPE_CIRCLE, spanString, 6, spanString.length() - 1);
        		setLinkText(spanContent, holder.groupNameView);
        	}
        	
        }else if(5 == groupAction.getAction()) {//发布了话题
        	// Code 5 fills the group line and the topic line.
        	holder.topicView.setVisibility(View.VISIBLE);
        	String circleStringPrefix = "在小组“";
        	if(groupAction.getCircle() != null) {
        		String spanString = circleStringPrefix + groupAction.getCircle().getName();
            	spanString = abbreviate(spanString);
        		spanContent = setActionSpan(spanContent, 
            			groupAction, ActionClickListener.TYPE_CIRCLE, spanString, 4, spanString.length() - 1);
    			setLinkText(spanContent, holder.groupNameView);
        	}else {
        		// Without a circle only the 4-character prefix and the appended quote are shown,
        		// so the span range is empty.
        		String spanString = circleStringPrefix;
            	spanString = abbreviate(spanString);
        		spanContent = setActionSpan(spanContent, 
            			groupAction, ActionClickListener.TYPE_CIRCLE, spanString, 4, spanString.length() - 1);
    			setLinkText(spanContent, holder.groupNameView);
        	}
        	
        	// The topic line is a separate SpannableString (null is passed), with the title span
        	// after the 6-character prefix and before the appended quote.
        	String spanString = "发布了话题”" + groupAction.getTopic().getTitle();
        	spanString = abbreviate(spanString);
    		spanContent = setActionSpan(null, 
        			groupAction, ActionClickListener.TYPE_TOPIC, spanString, 6, spanString.length() - 1);
    		setLinkText(spanContent, holder.topicView);
    		
        }else if(8 == groupAction.getAction()) {//回复了话题

        	String spanString = "";

        	String circleStringPrefix = "在小组“";
        	if(groupAction.getCircle() != null) {
            	spanString = circleStringPrefix + groupAction.getCircle().getName();
            	spanString = abbreviate(spanString);
        		spanContent = setActionSpan(spanContent, 
            			groupAction, ActionClickListener.TYPE_CIRCLE, spanString, 4, spanString.length() - 1);
    			setLinkText(spanContent, holder.groupNameView);
        	}else {
        		spanString = circleStringPrefix;
            	spanString = abbreviate(spanString);
        		spanContent = setActionSpan(spanContent, 
            			groupAction, ActionClickListener.TYPE_CIRCLE, spanString, 4, spanString.length() - 1);
    			setLinkText(spanContent, holder.groupNameView);
        	}
        	
        	if(groupAction.getReply() != null) {
        		holder.topicView.setVisibility(View.VISIBLE);
        		holder.replyView.setVisibility(View.VISIBLE);
        		// The span offsets assume the layout "回复了" (3) + name + "的话题“" (4) + title. Name
        		// "Li" and title "Hi" give 12 characters after abbreviate: user span 3 to 5, topic
        		// span 9 to 11.
        		int nameLen = 0;
        		if(groupAction.getTopic().getCreater() != null) {
        			nameLen = groupAction.getTopic().getCreater().getUname().length();
        			spanString = "回复了" + groupAction.getTopic().getCreater().getUname() + "的话题“" + groupAction.getTopic().getTitle();
        		}else {
        			spanString = "回复了的话题“" + groupAction.getTopic().getTitle();
        		}
        		spanString = abbreviate(spanString);
        		// Math.min clamps the offsets when abbreviate cut the string inside the name or
        		// the prefix.
        		spanContent = setCreaterSpan(null, groupAction.getTopic().getCreater(), 
        				ActionClickListener.TYPE_USER, spanString, 3, Math.min(3 + nameLen, spanString.length()));
    			spanContent = setActionSpan(spanContent, groupAction, ActionClickListener.TYPE_TOPIC, spanString, Math.min(3 + nameLen + 4, spanString.length() - 1), spanString.length() - 1);
    			setLinkText(spanContent, holder.topicView);
    			
    			// The reply body is shown as plain text without links.
    			holder.replyView.setText(groupAction.getReply());
        	}
        }else if(9 == groupAction.getAction()) {//评论了话题的回复
        	
        	// Code 9 uses all four text lines: group, topic, commented reply and the comment text.
        	holder.replyView.setVisibility(View.VISIBLE);
        	holder.invitationView.setVisibility(View.VISIBLE);
        	holder.topicView.setVisibility(View.VISIBLE);
        	
        	String spanString = "";
        	
        	String circleStringPrefix = "在小组“";
        	if(groupAction.getCircle() != null) {
            	spanString = circleStringPrefix + groupAction.getCircle().getName();
            	spanString = abbreviate(spanString);
        		spanContent = setActionSpan(spanContent, 
            			groupAction, ActionClickListener.TYPE_CIRCLE, spanString, 4, spanString.length() - 1);
    			setLinkText(spanContent, holder.groupNameView);
        	}else {
        		spanString = circleStringPrefix;
            	spanString = abbreviate(spanString);
        		spanContent = setActionSpan(spanContent, 
            			groupAction, ActionClickListener.TYPE_CIRCLE, spanString, 4, spanString.length() - 1);
    			setLinkText(spanContent, holder.groupNameView);
        	}

        	int nameLen = 0;
        	String unameString = "";
        	if(groupAction.getTopic() != null && groupAction.getTopic().getCreater() != null) {
        		unameString = groupAction.getTopic().getCreater().getUname();
        		nameLen = groupAction.getTopic().getCreater().getUname().length();
        	}
        	
        	// The layout is name + "的话题\"" (4 characters) + title, so the user span starts at 0
        	// rather than 3.
        	spanString = unameString + "的话题\"";
        	
        	if(groupAction.getTopic() != null) {
        		spanString += groupAction.getTopic().getTitle();
        	}
        	// Name "Li" and title "Hi" give "Li的话题\"Hi“中" of length 10. Ending at length - 2 keeps
        	// the quote and the trailing "中" out of the link: user span 0 to 2, topic span 6 to 8.
        	spanString = abbreviateWithSuffix(spanString,20,"中");
        	spanContent = setCreaterSpan(null, groupAction.getTopic() != null ? groupAction.getTopic().getCreater() : null,
        			ActionClickListener.TYPE_USER, spanString, 0, Math.min(nameLen, spanString.length()));
        	spanContent = setActionSpan(spanContent, groupAction,
        			ActionClickListener.TYPE_TOPIC, spanString, Math.min(nameLen + 4, spanString.length() - 2), spanString.length() - 2);
        	setLinkText(spanContent, holder.topicView);
        	
        	nameLen = 0;
        	// Same offset layout as the reply case: "评论了" (3) + name + "的回复“" (4) + content.
        	if(groupAction.getInvitation().getCreater() != null) {
        		nameLen = groupAction.getInvitation().getCreater().getUname().length();
    			spanString = "评论了" + groupAction.getInvitation().getCreater().getUname() + "的回复“" + groupAction.getInvitation().getContent();
        	}else {
    			spanString = "评论了的回复“" + groupAction.getInvitation().getContent();
        	}
    		spanString = abbreviate(spanString);
    		spanContent = setCreaterSpan(null, groupAction.getInvitation().getCreater(), 
    				ActionClickListener.TYPE_USER, spanString, 3, Math.min(3 + nameLen, spanString.length()));
			spanContent = setActionSpan(spanContent, groupAction, 
					ActionClickListener.TYPE_TOPIC, spanString, Math.min(3 + nameLen + 4, spanString.length() - 1), spanString.length() - 1);
			setLinkText(spanContent, holder.invitationView);

        	holder.replyView.setText(groupAction.getReply());
        }
        
        // Tapping the reply text opens the topic whatever the action code.
        holder.replyView.setOnClickListener(new TopicClickListener(this,groupAction));
        
        holder.avatarView.setOnClickListener(new AvatarClickListener(this, groupAction));
        holder.userNameView.setOnClickListener(new UserNameClickListener(this, groupAction));
        
		return convertView;
	}
	
	/**
	 * A new SpannableString is made only when style is null, so passing one in adds a second
	 * clickable range to the same text. The range is start inclusive and end exclusive, in
	 * characters of str.
	 */
	private SpannableString setActionSpan(SpannableString style, GroupAction groupAction, int type, String str, int start, int end) {
    	if (style == null) {
    		style = new SpannableString(str);
		}
		ActionClickListener listener = new ActionClickListener(type, groupAction);
		LinkSpan span = new LinkSpan(listener);
        style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
	
	/**
	 * Same as setActionSpan, but the listener carries a Creater, so a tap reports the creator's
	 * uid rather than the action's.
	 */
	private SpannableString setCreaterSpan(SpannableString style, Creater creater, int type, String str, int start, int end) {
    	if (style == null) {
    		style = new SpannableString(str);
		}
		ActionClickListener listener = new ActionClickListener(type, creater);
		LinkSpan span = new LinkSpan(listener);
        style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
	
	private void setLinkText(SpannableString spanContent, TextView textView) {
		textView.setText(spanContent);
		// LinkMovementMethod is what makes the ClickableSpans in the text react to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * The year is dropped when the formatted date starts with the current year: this year's stamps
	 * show as MM-dd HH:mm, older ones keep yyyy-MM-dd HH:mm. The timestamp is milliseconds since
	 * the epoch, as Date expects.
	 */
	private String formatTime(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = sdf.format(new Date(timestamp)).toString();
		if (time.startsWith("" + Calendar.getInstance().get(Calendar.YEAR))) {
			sdf = new SimpleDateFormat("MM-dd HH:mm");
			time = sdf.format(new Date(timestamp)).toString();
		}
		return time;
	}
	
	private void loadAvatar(ImageView icon, String url) {
		ErrorUtils.loadImage(context, icon, url, R.drawable.icon_user_head_portrait);
	}
	/**
	 * A 25-character input becomes its first 21 characters plus "...“" (25 in all); a 10-character
	 * input becomes 11, with only the quote added.
	 */
	private String abbreviate(String str) {
		if (str.length() > SUMMARY_MAX_LENGTH) {
			str = str.substring(0, SUMMARY_MAX_LENGTH) + "...“";
		}else {
			str = str + "“";
		}
		return str;
	}

	/**
	 * Unlike abbreviate, the suffix follows the quote: "abc" with suffix "中" becomes "abc“中". An
	 * empty suffix is skipped only in the truncating branch.
	 */
	private String abbreviateWithSuffix(String str,int maxLen,String suffix) {
		if (str.length() > maxLen) {
			str = str.substring(0, maxLen)+"...“";
			if(!StringUtils.isEmpty(suffix)){
				str = str + suffix;
			}
		}else {
			str = str + "“" + suffix;
		}
		return str;
	}
    
    /**
     * Implemented by the host screen; every span and row listener in this package forwards to it.
     */
    public interface GroupActionListener{
    	void onCircleClick(GroupAction groupAction);
    	void onTopicClick(GroupAction groupAction);
    	void onUserClick(int uid);
    }
    
    /**
     * Package-private so the separate listener classes can read it at click time; while it is
     * null, taps do nothing.
     */
    GroupActionListener listener;
    
    public void setListener(GroupActionListener listener) {
		this.listener = listener;
	}
    
    class ViewHolder {

        public ImageView avatarView;
        public TextView userNameView;
        public TextView timeView;
        public TextView groupNameView;
        public TextView topicView;
        public TextView invitationView;
        public TextView replyView;
        
    }
    
    
    /**
     * One instance per span. The constructor used decides whether it holds an action (circle and
     * topic links) or a creator (user links), and type picks the callback.
     */
    class ActionClickListener implements View.OnClickListener {
    	
    	public static final int TYPE_CIRCLE = 0;
    	
    	public static final int TYPE_TOPIC = 1;

    	public static final int TYPE_USER = 2;
    	
    	private GroupAction groupAction;
    	private Creater creater;
    	
    	private int type;

    	public ActionClickListener(int type, GroupAction groupAction) {
			super();
			this.type = type;
			this.groupAction = groupAction;
		}
    	
		public ActionClickListener(int type,Creater creater) {
			super();
			this.type = type;
			this.creater = creater;
		}

		@Override
		public void onClick(View v) {
			if(listener != null) {
				if(type == TYPE_CIRCLE) {
					listener.onCircleClick(groupAction);
				}else if(type == TYPE_TOPIC) {
					listener.onTopicClick(groupAction);
				}else if(type == TYPE_USER){
					listener.onUserClick(creater.getUid());
				}
			}
		}
	}
	
	
	/**
	 * ClickableSpan calls onClick(View) on a tap; this class passes it to the wrapped listener and
	 * draws the link in a fixed color with no underline.
	 */
	class LinkSpan extends ClickableSpan implements View.OnClickListener{
		
		private final View.OnClickListener clickListener;

		public LinkSpan(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#FF0099ff"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			this.clickListener.onClick(v);
		}
		
	}
}
