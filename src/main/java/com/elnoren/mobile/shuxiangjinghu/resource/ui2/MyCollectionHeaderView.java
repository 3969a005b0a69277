/*
 * Builds the collection header: the constructor inflates the header layout into this view, then
 * setupItems gives each of eight rows an icon, a label and a click listener, and finishes by
 * applying skin colors. Row taps go through the HeaderItemNClickListener classes, which read
 * itemClickListener at click time, so the listener can be set or replaced after construction.
 * hideContent and showContent toggle the inner content view, not the header itself.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;

public class MyCollectionHeaderView extends RelativeLayout {

    /**
     * Because inflate is called with this view as root and attachToRoot true, it returns this
     * view, so rootView is the header itself and lookups search the inflated children.
     */
    private View rootView;

    /**
     * Null until setOnItemClickedListener is called; each row listener checks it for null, so taps
     * before then are dropped.
     */
    HeaderItemClickListener itemClickListener;

    public MyCollectionHeaderView(Context ctx) {
        this(ctx, null);
    }

    public MyCollectionHeaderView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * flags is passed to RelativeLayout as its default style attribute; 0 means none.
     */
    public MyCollectionHeaderView(Context ctx, AttributeSet attrs, int flags) {
        super(ctx, attrs, flags);

        rootView = LayoutInflater.from(ctx).inflate(R.layout.header_my_collection, this, true);

        setupItems(rootView);
    }

    private void setupItems(View rootView) {
        setupItem(rootView);
        setupItem2(rootView);
        setupItem3(rootView);
        setupItem4(rootView);
        setupItem5(rootView);
        setupItem6(rootView);
        setupItem7(rootView);
        setupItem8(rootView);

        // Runs after every row is set up; applyTheme only recolors views, so calling it again
        // later leaves labels and listeners alone.
        applyTheme();
    }

    public void applyTheme() {
        // Colors are looked up through SkinManager on each call; nothing is cached here.
        rootView.findViewById(R.id.content_view).setBackgroundResource(SkinManager.getNightResId(getContext(),R.color.background));

        ((TextView)rootView.findViewById(R.id.tv_label)).setTextColor(SkinManager.getNightColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView)rootView.findViewById(R.id.tv_label_2)).setTextColor(SkinManager.getNightColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView)rootView.findViewById(R.id.tv_label_3)).setTextColor(SkinManager.getNightColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView)rootView.findViewById(R.id.tv_label_4)).setTextColor(SkinManager.getNightColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView)rootView.findViewById(R.id.tv_label_5)).setTextColor(SkinManager.getNightColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView)rootView.findViewById(R.id.tv_label_6)).setTextColor(SkinManager.getNightColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView)rootView.findViewById(R.id.tv_label_7)).setTextColor(SkinManager.getNightColor(getContext(),R.color.mineHeaderTextColor));
        ((TextView)rootView.findViewById(R.id.tv_label_8)).setTextColor(SkinManager.getNightColor(getContext(),R.color.mineHeaderTextColor));

        // All eight divider views get the same divider color.
        rootView.findViewById(R.id.view_d1).setBackgroundResource(SkinManager.getNightResId(getContext(),R.color.mineHeaderDividerColor));
        rootView.findViewById(R.id.view_d2).setBackgroundResource(SkinManager.getNightResId(getContext(),R.color.mineHeaderDividerColor));
        rootView.findViewById(R.id.view_d3).setBackgroundResource(SkinManager.getNightResId(getContext(),R.color.mineHeaderDividerColor));
        rootView.findViewById(R.id.view_d4).setBackgroundResource(SkinManager.getNightResId(getContext(),R.color.mineHeaderDividerColor));
        rootView.findViewById(R.id.view_d5).setBackgroundResource(SkinManager.getNightResId(getContext(),R.color.mineHeaderDividerColor));
        rootView.findViewById(R.id.view_d6).setBackgroundResource(SkinManager.getNightResId(getContext(),R.color.mineHeaderDividerColor));
        rootView.findViewById(R.id.view_d7).setBackgroundResource(SkinManager.getNightResId(getContext(),R.color.mineHeaderDividerColor));
        rootView.findViewById(R.id.view_d8).setBackgroundResource(SkinManager.getNightResId(getContext(),R.color.mineHeaderDividerColor));
    }

    public void hideContent(){
        // GONE removes the content from layout so it takes no space, while the header view itself
        // stays attached.
        rootView.findViewById(R.id.content_view).setVisibility(GONE);
    }

    public void showContent(){
        rootView.findViewById(R.id.content_view).setVisibility(VISIBLE);
    }

    /**
     * Rows are found by id: item, iv_icon and tv_label form row one, with suffixes _2 to _8 for
     * the rest; if an id is absent from the layout, findViewById returns null and the next call on
     * it throws.
     */
    private void setupItem(View rootView) {
        View item = rootView.findViewById(R.id.item);
        ((ImageView)rootView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_collection_book_shelf);

        ((TextView)rootView.findViewById(R.id.tv_label)).setText(getContext().getString(R.string.mine_title_collection));

        // Row one reports as onItem1Clicked.
        item.setOnClickListener(new HeaderItem1ClickListener(this));
    }

    private void setupItem2(View rootView) {
        View item = rootView.findViewById(R.id.item_2);
        ((ImageView)rootView.findViewById(R.id.iv_icon_2)).setImageResource(R.drawable.ic_collection_note);

        ((TextView)rootView.findViewById(R.id.tv_label_2)).setText(getContext().getString(R.string.mine_title_booknote));

        item.setOnClickListener(new HeaderItem2ClickListener(this));
    }

    private void setupItem3(View rootView) {
        View item = rootView.findViewById(R.id.item_3);
        ((ImageView)rootView.findViewById(R.id.iv_icon_3)).setImageResource(R.drawable.ic_collection_group);

        ((TextView)rootView.findViewById(R.id.tv_label_3)).setText(getContext().getString(R.string.mine_header_group));

        // Rows map to callbacks out of order: row 1 to 1, 2 to 2, 3 to 5, 4 to 6, 5 to 3, 6 to 10,
        // 7 to 7 and 8 to 4.
        item.setOnClickListener(new HeaderItem3ClickListener(this));
    }

    private void setupItem4(View rootView) {
        View item = rootView.findViewById(R.id.item_4);
        ((ImageView)rootView.findViewById(R.id.iv_icon_4)).setImageResource(R.drawable.ic_collection_course);

        ((TextView)rootView.findViewById(R.id.tv_label_4)).setText(getContext().getString(R.string.mine_header_course));

        item.setOnClickListener(new HeaderItem4ClickListener(this));
    }

    private void setupItem5(View rootView) {
        View item = rootView.findViewById(R.id.item_5);
        ((ImageView)rootView.findViewById(R.id.iv_icon_5)).setImageResource(R.drawable.ic_collection_contact);

        ((TextView)rootView.findViewById(R.id.tv_label_5)).setText(getContext().getString(R.string.mine_header_contacts));

        // Row five reports as onItem3Clicked.
        item.setOnClickListener(new HeaderItem5ClickListener(this));
    }

    private void setupItem6(View rootView) {
        View item = rootView.findViewById(R.id.item_6);
        ((ImageView)rootView.findViewById(R.id.iv_icon_6)).setImageResource(R.drawable.ic_collection_download);

        ((TextView)rootView.findViewById(R.id.tv_label_6)).setText(getContext().getString(R.string.mine_header_download));

        item.setOnClickListener(new HeaderItem6ClickListener(this));
    }

    private void setupItem7(View rootView) {
        View item = rootView.findViewById(R.id.item_7);
        ((ImageView)rootView.findViewById(R.id.iv_icon_7)).setImageResource(R.drawable.ic_collection_cloud);

        ((TextView)rootView.findViewById(R.id.tv_label_7)).setText(getContext().getString(R.string.mine_header_clond));

        item.setOnClickListener(new HeaderItem7ClickListener(this));
    }
    /**
     * Unlike the other rows, the eighth row takes its label from a literal string rather than a
     * string resource.
     */
    private void setupItem8(View rootView) {
        View item = rootView.findViewById(R.id.item_8);
        ((ImageView)rootView.findViewById(R.id.iv_icon_8)).setImageResource(R.drawable.jieyue);

        ((TextView)rootView.findViewById(R.id.tv_label_8)).setText("借阅信息");

        // Row eight reports as onItem4Clicked.
        item.setOnClickListener(new HeaderItem8ClickListener(this));
    }

    public void setOnItemClickedListener(HeaderItemClickListener l) {
        // Replaces any earlier listener; passing null stops taps from being reported.
        itemClickListener = l;
    }

    /**
     * The eight rows call onItem1, 2, 3, 4, 5, 6, 7 and 10 as wired above, so an implementer must
     * handle those calls whatever the row order on screen.
     */
    public static interface HeaderItemClickListener {

        void onItem1Clicked();
        void onItem2Clicked();
        void onItem3Clicked();
        void onItem4Clicked();
        void onItem5Clicked();
        void onItem6Clicked();
        void onItem7Clicked();
        void onItem8Clicked();
        void onItem9Clicked();
        void onItem10Clicked();
    }



}
