/*
 * Backs the joined-course list with Clazz rows. Each row shows the course name, the class name and
 * the student count, plus a tag view for classes flagged with state 1. Views are recycled through
 * a ClazzViewHolder kept in each row's tag. Course image URLs are rewritten to a smaller size
 * variant before loading.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.ErrorUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的课程列表适配器
 */
public class ClazzAdapter extends BaseAdapter {

    /**
     * Shared by reference with ClazzListFragment, which mutates this same list and then calls
     * notifyDataSetChanged. A null list yields a count of zero.
     */
    private List<Clazz> clazzes;

    @Override
    public Object getItem(int i) {
        return getClazz(i);
    }

    public ClazzAdapter(List<Clazz> clazzes) {
        this.clazzes = clazzes;
    }

    @Override
    public int getCount() {
        return clazzes == null ? 0 : clazzes.size();
    }

    /**
     * There is no bounds check here: position must be within 0..getCount()-1, or List.get throws.
     */
    public Clazz getClazz(int position) {
        return clazzes.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ClazzViewHolder holder;
        // The first use of a row inflates the layout and caches the looked-up child views in its
        // tag. Recycled rows reuse that holder and skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_course, null);
            holder = new ClazzViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClazzViewHolder) convertView.getTag();
        }

        Clazz clazz = getClazz(position);
        Course course = clazz.course;

        holder.nameText.setText(course.name);
        holder.introText.setText(clazz.name);
        holder.countText.setText("" + clazz.studentcount);
        // LoadClazzTask sets state 1 for classes found under the course list, so only those rows
        // show the tag view.
        if (clazz.state == 1) {
            holder.selfTagText.setVisibility(View.VISIBLE);
        } else {
            holder.selfTagText.setVisibility(View.GONE);
        }

        // 重设图标大小，加快加载速度
        String imgUrl = clazz.course.imageurl;
        // Example for the star3 branch: a URL containing 300_200cQ50 has that first size token
        // replaced, giving 100_100c. In the origin branch every occurrence of origin becomes
        // 100_100cQ50. URLs matching neither case are loaded unchanged.
        if (clazz.course.imageurl.contains("origin")) {
            imgUrl = clazz.course.imageurl.replace("origin", "100_100cQ50");
        } else if (clazz.course.imageurl.contains("star3")) {
            Pattern pattern = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
            Matcher matcher = pattern.matcher(clazz.course.imageurl);
            imgUrl = matcher.replaceFirst("100_100c");
        }
        ErrorUtils.loadImage(context, holder.courseImage, imgUrl, R.drawable.ic_elnoren_default);

        return convertView;
    }

    public static class ClazzViewHolder {
        public TextView nameText, introText, countText, selfTagText, checkArea;
        public ImageView courseImage, nextIcon;
        public View rootView;
        public CheckBox checkBox;

        public ClazzViewHolder(View rootView) {
            this.rootView = rootView;
            nextIcon = rootView.findViewById(R.id.icon_next);
            countText = rootView.findViewById(R.id.tv_num_count);
            checkBox = rootView.findViewById(R.id.cb_selected);
            courseImage = rootView.findViewById(R.id.ivIcon);
            nameText = rootView.findViewById(R.id.tvName);
            introText = rootView.findViewById(R.id.tvIntroduction);
            checkArea = rootView.findViewById(R.id.vCheckArea);
            selfTagText = rootView.findViewById(R.id.tvTagSelf);
        }
    }
}
