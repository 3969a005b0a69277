/*
 * Custom layout that shows a reward button and a short reward summary for one item. The
 * constructors inflate nothing. setRewardInfo, or show, stores the type, user ids, count and
 * RedPaperParam and inflates one of two layouts into this view. hideView, showView and
 * updateContent therefore depend on that call coming first. requestReward starts a background
 * RewardLoadTask guarded by the requesting flag, and updateContent fills in the summary, whose
 * text and click target depend on the type.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;

import java.util.List;

public class ViewReward extends RelativeLayout {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_REDPAPER = 2;

    /**
     * Holds one of the TYPE_ constants; it picks the layout in setupView and the summary style in
     * updateContent.
     */
    private int type;

    int count;

    RedPaperParam param;

    OnRewardListener rewardListener;
    /**
     * Created with the view, so it is tied to the looper of the thread that builds the view.
     */
    Handler handler = new Handler();
    private View rewardView;
    private Button rewardButton;
    private TextView contentView;

    /**
     * While this is true, startRewardRequest starts nothing; no code in this class sets it back to
     * false.
     */
    boolean requesting;

    String uid;
    String puid;

    public ViewReward(Context context) {
        this(context, null);
    }

    public ViewReward(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewReward(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The inflater attaches the layout to this view and returns this view, so rewardView is the
     * ViewReward itself and the lookups search the inflated children.
     */
    private void setupView(int type, Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        if (type == TYPE_SIMPLE || type == TYPE_REDPAPER) {
            rewardView = inflater.inflate(R.layout.view_reward_redpaper, this, true);
        } else {
            rewardView = inflater.inflate(R.layout.view_reward, this, true);
        }

        // Setting a click listener, even a null one, makes the view clickable, so taps on its
        // empty areas are taken here instead of reaching the views behind it.
        rewardView.setOnClickListener(null);

        rewardButton = (Button) rewardView.findViewById(R.id.btn_reward);

        rewardButton.setOnClickListener(new RewardButtonClickListener(this));

        // The simple type leaves the button at the visibility set in its layout.
        if (type != TYPE_SIMPLE) {
            rewardButton.setVisibility(View.VISIBLE);
        }

        contentView = (TextView) rewardView.findViewById(R.id.tv_content);
        // The summary stays hidden until updateContent fills it in.
        contentView.setVisibility(View.GONE);
    }


    /**
     * Shorthand for the default type, which uses the view_reward layout and the name-list summary.
     */
    public void show(String uid, String puid, int count, RedPaperParam param) {
        setRewardInfo(TYPE_DEFAULT, uid, puid, count, param);
    }


    public void setRewardInfo(int type, String uid, String puid, int count, RedPaperParam param) {
        this.type = type;

        this.uid = uid;
        this.puid = puid;

        this.count = count;

        this.param = param;

        setupView(type, getContext());

    }


    /**
     * The simple and red-paper types show only the formatted count and differ only in their click
     * listener. The default type lists up to two names from all papers except the last, then the
     * last paper's name, then the count part. For example, papers A, B, C, D with count 4 give "A,
     * B, D" followed by the count text, which takes its literal prefix because 4 is over 3. A
     * single paper shows only its name, and an empty list hides the summary. Names are drawn dark
     * gray and the count part blue.
     */
    void updateContent(final List<RedPaper> papers, final int count) {

        if (type == TYPE_SIMPLE) {
            String reward = String.format(getContext().getString(R.string.how_user_reward), count);
            contentView.setText(reward);
            contentView.setVisibility(View.VISIBLE);

            contentView.setOnClickListener(new SimpleRewardClickListener(this, count));

        } else if (type == TYPE_REDPAPER) {

            String reward = String.format(getContext().getString(R.string.how_user_reward), count);
            contentView.setText(reward);
            contentView.setVisibility(View.VISIBLE);

            contentView.setOnClickListener(new RedPaperRewardClickListener(this, count));

        } else {
            if (!papers.isEmpty()) {

                String rewardUserText = "";

                RedPaper red;

                for (int i = 0; i < papers.size() - 1; i++) {
                    if (i < 2) {
                        red = papers.get(i);
                        rewardUserText += red.getName() + ", ";
                    } else {
                        break;
                    }
                }

                red = papers.get(papers.size() - 1);
                rewardUserText += red.getName();

                String usersIssuedRewardText = getContext().getString(R.string.user_reward);
                String rewardCountText = " " + (count > 3 ? "等" : "") + count + usersIssuedRewardText;


                SpannableString span = new SpannableString(rewardUserText + rewardCountText);

                span.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#333333")),
                        0,
                        rewardUserText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                span.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#0099FF")),
                        rewardUserText.length(),
                        rewardUserText.length() + rewardCountText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentView.setText(span);
                contentView.setVisibility(View.VISIBLE);

                contentView.setOnClickListener(new RewardUsersClickListener(this, count));
            } else {
                contentView.setVisibility(View.GONE);
            }

        }
    }



    /**
     * Does nothing until a param with a non-empty sid has been set, so it only works after
     * setRewardInfo.
     */
    public void requestReward() {
        if (param != null && !StringUtils.isEmpty(param.getSid())) {
            startRewardRequest(getContext().getApplicationContext());
        }
    }

    /**
     * The task gets the application context and the user who is logged in when the request starts.
     */
    private void startRewardRequest(Context context) {
        if (!requesting) {

            requesting = true;

            Context ctx = context.getApplicationContext();

            UserInfo userInfo = LoginManager.getInstance(ctx).getCurrentUser();

            new Thread(new RewardLoadTask(this, userInfo, ctx)).start();

        }
    }


    /**
     * Does nothing before setRewardInfo, because rewardView is still null. After that it hides the
     * whole ViewReward, since rewardView is this view.
     */
    public void hideView() {
        if (rewardView != null) {
            rewardView.setVisibility(View.GONE);
        }
    }


    public void showView() {
        if (rewardView != null) {
            rewardView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnRewardListener(OnRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Stored in rewardListener, which is package-private and is not called anywhere in this class.
     */
    public interface OnRewardListener {
        void onReward();
    }

}
