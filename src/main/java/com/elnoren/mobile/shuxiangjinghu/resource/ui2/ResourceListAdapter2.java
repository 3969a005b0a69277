/*
 * Array adapter that draws each resource as an app row with a name, a logo and one swipe option.
 * getView reuses row views through a ViewHolder kept in the view's tag, then binds the app info
 * and the move option. The option hands the row's resource to editListener. offsetContent pushes
 * the options panel past the right edge by its measured width, so it appears only when the row
 * slides.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.ViewSwipeListItem;

import java.util.List;

public class ResourceListAdapter2 extends ArrayAdapter<Resource> {

    private LayoutInflater inflater;
    private List<Resource> resources;
    /**
     * Used to resolve the site id strings that bindAppInfo compares against.
     */
    private Context context;
    /**
     * Package-visible so MoveClickListener can call it; it stays null until setEditListener is
     * called.
     */
    ResourceEditListener editListener;

    public ResourceListAdapter2(Context context, List<Resource> objects) {
        // The layout given to the superclass is the same one getView inflates itself.
        super(context, R.layout.item_system_app, objects);
        this.context = context;
        this.resources = objects;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 把Resource对象里的App信息取出，并加到对应的UI控件上
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is built only when no recycled view is given. A recycled view brings its
        // ViewHolder in the tag, which relies on every row using this one layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_app, null);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
            holder.label = (TextView) convertView.findViewById(R.id.tvLabel);
            holder.logo = (ImageView) convertView.findViewById(R.id.ivLogo);
            holder.options = (LinearLayout) convertView.findViewById(R.id.ll_options);
            holder.option1 = (TextView) convertView.findViewById(R.id.tv_option1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both bind steps run for new and recycled rows alike, so each must overwrite whatever an
        // earlier item left in the row.
        final Resource resource = getItem(position);
        bindAppInfo(holder, resource);
        bindOptions(convertView, holder, resource);
        return convertView;
    }

    /**
     * 绑定选项控件
     * @param view        列表项的view
     * @param holder      列图中的view元素
     * @param resource    加载的系统应用
     */
    private void bindOptions(View view, ViewHolder holder, Resource resource) {
        // Text, background and listener are set on every bind, so a recycled row never keeps an
        // earlier resource's listener.
        holder.option1.setVisibility(View.VISIBLE);
        holder.option1.setText(R.string.move_resource);
        holder.option1.setBackgroundResource(R.color.color_commen_move);
        // Every row is made slidable. The instance check in setSlideEnabled skips row views that
        // are not ViewSwipeListItem.
        setSlideEnabled(view, true);
        holder.option1.setOnClickListener((new MoveClickListener(this, resource)));
        offsetContent(holder);
    }

    /**
     * Changes sliding only when the row root is a ViewSwipeListItem; any other view is left as it
     * is.
     */
    private void setSlideEnabled(View view, boolean enable) {
        if (ViewSwipeListItem.class.isInstance(view)) {
            ((ViewSwipeListItem) view).setSlideable(enable);
        }
    }

    /**
     * Measures the options panel with no size limits and sets the container's right margin to
     * minus that width. For example, a 120 px panel gives -120, so the content fills the row and
     * the panel waits beyond the right edge until the row slides.
     */
    private void offsetContent(ViewHolder holder) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.options.measure(w, h);
        int width = holder.options.getMeasuredWidth();
        // The cast requires the container's layout params to be MarginLayoutParams; any other type
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        layoutParams.rightMargin = -width;
        holder.container.setLayoutParams(layoutParams);
    }

    /**
     * 把Resource对象里的App信息取出，并加到对应的UI控件上
     * @param holder     列表项的view对象
     * @param resource   加载的系统应用
     */
    private void bindAppInfo(ViewHolder holder, Resource resource) {

        Object content = ResourceUtils.parseContent(resource);
        // Clearing both first stops a recycled row from showing the previous item's name or logo.
        holder.label.setText("");
        holder.logo.setImageDrawable(null);
        // Only AppInfo content sets the label and logo. Other content leaves them empty.
        if (content instanceof AppInfo) {
            AppInfo ai = (AppInfo) content;
            holder.label.setText(ai.getName());

            // The logo is chosen by comparing the app id with site id strings. An id matching none
            // of them leaves the logo empty.
            if (StringUtils.isEqual(ai.getAppId(), context.getString(R.string.site_id_res_book_mark))) {
                holder.logo.setImageResource(R.drawable.ic_resource_bookmark);

            } else if (StringUtils.isEqual(ai.getAppId(), context.getString(R.string.site_id_res_course))) {
                holder.logo.setImageResource(R.drawable.ic_resource_course);

            } else if (StringUtils.isEqual(ai.getAppId(), context.getString(R.string.site_id_res_cloud))) {
                holder.logo.setImageResource(R.drawable.ic_resource_cloud);
            } else if (StringUtils.isEqual(ai.getAppId(), context.getString(R.string.site_id_res_down))) {
                holder.logo.setImageResource(R.drawable.img_downloadcenter);
            }
        }
    }

    /**
     * Stores the receiver of move clicks. Set it before rows can be clicked, since
     * MoveClickListener calls it directly.
     */
    public void setEditListener(ResourceEditListener listener) {
        this.editListener = listener;
    }

    /**
     * Keeps a row's child views in its tag so recycled rows need no further findViewById calls.
     */
    class ViewHolder {
        TextView label;
        ImageView logo;
        LinearLayout container;
        LinearLayout options;
        TextView option1;
    }

    /**
     * Receives the resource whose move option was clicked.
     */
    public interface ResourceEditListener {
        void onEdit(Resource resource);
    }

}
