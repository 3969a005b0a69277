/*
 * Draws one user's flower statistics as a compound view: a ViewUserPetal petal chart and a star
 * RatingBar, both filled from a UserFlowerData by bindData or bindDataAt. Petal ratios and stages
 * come from the PetalRatioCalculator returned by getInstance for this context. Clicks on the root
 * layout go to StatisUserDataClickListener, and showDialog opens a StatisDialog with the data,
 * user and star index kept by the last bind. setShowEmptyData, setRatingEnabled and setStarNum
 * only store flags, so they must be called before binding to change what is drawn.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

public class StatisUserDataView extends RelativeLayout {
    private ViewUserPetal flowerView;
    private RatingBar starView;
    private LinearLayout rootView;

    /**
     * Created on the first showDialog call and reused afterwards, so the cancel-on-outside-touch
     * setting is applied only once.
     */
    private StatisDialog infoDialog;
    private UserFlowerData userFlowerData;
    private UserInfo userInfo;
    private PetalRatioCalculator flowerHelper;
    /**
     * When true, bindData draws null or all-zero data instead of skipping it and returning 0.
     */
    private boolean showEmptyData = false;
    /**
     * When false, showRating hides the stars whatever the rating is.
     */
    private boolean ratingEnabled = true;
    private Context context;
    /**
     * -1 means no star index was given. bindData resets it to -1 and bindDataAt sets it, and this
     * choice decides whether showDialog calls setData or setDataAt.
     */
    private int starIndex = -1;
    /**
     * 0 lets the rating alone decide how many stars are drawn; a positive value caps the count in
     * showRating.
     */
    private int starNum = 0;
    public StatisUserDataView(Context context) {
        this(context, null);
    }

    public StatisUserDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        flowerHelper = PetalRatioCalculator.getInstance(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.statisuserdataview, this);
        flowerView = (ViewUserPetal) findViewById(R.id.flowerView);
        starView   = findViewById(R.id.starView);
        rootView    = findViewById(R.id.rootView);
        rootView.setOnClickListener(new StatisUserDataClickListener(this));
    }
    public void disableClick(){
        rootView.setClickable(false);
    }
    /**
     * Hides the petal chart when there is no data or the calculator returns null for it. Otherwise
     * it copies the ratio and stage of the first five RatioData entries, so the calculator must
     * return at least five.
     */
    public void setFlowerViewData(UserFlowerData userFlowerData) {
        if(userFlowerData == null){
            flowerView.setVisibility(View.GONE);
        }else{
            RatioData[]ratios = flowerHelper.getUserRatios(userFlowerData);
            if(ratios == null){
                flowerView.setVisibility(View.GONE);
            }else{
                float petalRatios[] = {ratios[0].getRatio(),ratios[1].getRatio(),ratios[2].getRatio(),ratios[3].getRatio(),ratios[4].getRatio()};//对应各花瓣的占比
                int stages[] = {ratios[0].getStage(),ratios[1].getStage(),ratios[2].getStage(),ratios[3].getStage(),ratios[4].getStage()};
                flowerView.setPetalData(petalRatios,stages);
                flowerView.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Shows stars only for a positive rating while rating is enabled. A step size of 0.1 lets the
     * bar fill part of the last star.
     */
    public void showRating(float rating, long sepcialCount) {
        if (rating > 0 && ratingEnabled) {
            starView.setStepSize(.1f);
            // Round the rating up to a whole number of stars
            int rn = (int) rating < rating ? (int) rating + 1 : (int) rating;
            // The star count is the smaller of starNum and the rounded-up rating. For example,
            // rating 3.2 gives rn 4, so starNum 3 shows 3 stars, while starNum 5 or 0 shows 4.
            if (starNum != 0 && starNum <= rn) {
                starView.setNumStars(starNum);
            } else {
                starView.setNumStars(rn);
            }
            starView.setRating(rating);
            starView.setVisibility(View.VISIBLE);
        } else {
            starView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 1 when the data was bound and drawn, and 0 when it was skipped. With showEmptyData
     * off, null data or data whose five counters are all zero is skipped and the earlier display
     * is left unchanged. With showEmptyData on, null becomes a new UserFlowerData so that an empty
     * flower is drawn.
     */
    public int bindData(UserFlowerData userFlowerData, UserInfo userInfo) {
        if (showEmptyData) {
            if (userFlowerData == null) {
                userFlowerData = new UserFlowerData();
            }
        } else {
            if (isEmptyData(userFlowerData)) {
                return 0;
            }
        }
        this.userFlowerData = userFlowerData;
        this.userInfo = userInfo;
        // Drops any star index left from an earlier bindDataAt, so showDialog calls setData rather
        // than setDataAt.
        this.starIndex = -1;
        setFlowerViewData(userFlowerData);
        showRating(userFlowerData.getMyStarCount(), userFlowerData.getMySpecialsSubCount());
        return 1;
    }

    /** bindData under the names that the member and red-paper lists call it. */
    public int bindFlower(UserFlowerData userFlowerData, UserInfo userInfo) {
        return bindData(userFlowerData, userInfo);
    }

    public int setUserData(UserFlowerData userFlowerData, UserInfo userInfo) {
        return bindData(userFlowerData, userInfo);
    }

    public int showFlower(UserFlowerData userFlowerData, UserInfo userInfo) {
        return bindData(userFlowerData, userInfo);
    }

    /**
     * Relies on && binding tighter than ||: the data is empty when it is null, or when page views,
     * note topics, follows, subscriptions and read duration are all zero. A single nonzero counter
     * makes it non-empty.
     */
    private boolean isEmptyData(UserFlowerData userFlowerData) {
        return userFlowerData == null
                || userFlowerData.getPv() == 0
                && userFlowerData.getNote_topic_count() == 0
                && userFlowerData.getFolowCount() == 0
                && userFlowerData.getSubCount() == 0
                && userFlowerData.getReadDuration() == 0;
    }

    /**
     * Unlike bindData, this ignores showEmptyData and binds any non-null data, even all zeros, and
     * it records starIndex for the dialog. Null returns 0 and changes nothing.
     */
    public int bindDataAt(UserFlowerData userFlowerData, UserInfo userInfo, int starIndex) {
        if (userFlowerData == null) {
            return 0;
        }
        this.userFlowerData = userFlowerData;
        this.userInfo = userInfo;
        this.starIndex = starIndex;
        setFlowerViewData(userFlowerData);
        showRating(userFlowerData.getMyStarCount(), userFlowerData.getMySpecialsSubCount());
        return 1;
    }

    // 显示Dialog
    void showDialog(final String unitUrl) {
        if (infoDialog == null) {
            infoDialog = new StatisDialog(context);
            infoDialog.setCanceledOnTouchOutside(true);
        }

        if (starIndex == -1) {
            infoDialog.setData(unitUrl, userFlowerData, userInfo);
        } else {
            infoDialog.setDataAt(unitUrl, userFlowerData, userInfo, starIndex);
        }

        if (!infoDialog.isShowing()) {
            infoDialog.show();
        }
        // Registers the dialog with PopupManager on every call, even when the dialog was already
        // showing.
        PopupManager.getInstance().addDialog(infoDialog);
    }
    /**
     * Clears the calculator's user standard values. FlowerRequestListener calls this before
     * refreshFlowers once a flower has been sent.
     */
    public  void release(){
       if(flowerHelper !=null)
        flowerHelper.clearUserStandardValues();
    }

    public void setRatingEnabled(boolean enabled) {
        this.ratingEnabled = enabled;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setShowEmptyData(boolean flag) {
        this.showEmptyData = flag;
    }
}
