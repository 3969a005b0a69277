/*
 * Binds a list of resource rows to views by parsing each row's content into a class, course,
 * folder or group model, then choosing the title, teacher line and cover from it. Two optional
 * callbacks shape each row: the action listener decides whether the row can slide and receives
 * share and delete taps, and the selection listener drives a check box per row. Both listeners are
 * read at every bind, so setting one after the list is shown only takes effect once rows are bound
 * again, for example after notifyDataSetChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fanzhou.widget.ViewSwipeListItem;

import java.util.List;

/**
 * Rows of courses, classes and course folders: title, teacher and cover (rows open through the
 * list's item click). With an action listener a row slides to share or delete; with a selection listener each row has a
 * check box (folders the selection may not move to are not checkable).
 */
public class ResCourseAdapter extends BaseAdapter {

    /**
     * Of these callbacks, this adapter calls only onShare, onDelete and getItemType.
     */
    public interface ActionListener {
        void onOpen(Resource resource);

        void onDelete(Resource resource);

        void onShare(Resource resource);

        /** The row type of the resource; 0 for an ordinary row. */
        int getItemType(Resource resource);
    }

    /**
     * isSelected and canMoveTo are asked on every bind; onSelectionChanged runs on each check
     * change after a row is bound.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean isChecked, Resource resource);

        boolean isSelected(Resource resource);

        boolean canMoveTo(Resource resource);
    }

    private final Context context;
    /**
     * Kept by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private final List<Resource> resources;
    private final LayoutInflater inflater;
    private ActionListener actionListener;
    private SelectionListener selectionListener;

    public ResCourseAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Resource getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old check box state, picture and click handlers, so each of
        // them is reset below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_res_course, parent, false);
        }
        final Resource resource = getItem(position);
        ViewSwipeListItem swipeItem = (ViewSwipeListItem) convertView;
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_selector);
        ImageView logo = (ImageView) convertView.findViewById(R.id.ivLogo);
        TextView title = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView teacher = (TextView) convertView.findViewById(R.id.tvTeacher);

        String name = "";
        String teacherName = "";
        String cover = null;
        // The parsed object's class picks the branch; an unrecognised type leaves the title and
        // teacher empty and shows the default logo.
        Object data = ResourceUtils.parseContent(resource);
        if (data instanceof Clazz) {
            Clazz clazz = (Clazz) data;
            // A class takes its course's name, teacher and cover when it has a course. For
            // example, a class with no course shows its own name, an empty teacher line and the
            // default logo.
            name = clazz.course != null ? clazz.course.name : clazz.name;
            teacherName = clazz.course != null ? clazz.course.teacherfactor : "";
            cover = clazz.course != null ? clazz.course.imageurl : null;
        } else if (data instanceof Course) {
            Course course = (Course) data;
            name = course.name;
            teacherName = course.teacherfactor;
            cover = course.imageurl;
        } else if (data instanceof FolderInfo) {
            name = ((FolderInfo) data).getFolderName();
        } else if (data instanceof Group) {
            name = ((Group) data).getName();
        }
        title.setText(name);
        teacher.setText(teacherName);
        // Set first so a recycled row never keeps the previous row's picture. The cover replaces
        // it only when it is non-empty and the image loader has been initialised.
        logo.setImageResource(R.drawable.resource_course_logo);
        if (cover != null && cover.length() > 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(cover, logo);
        }

        // Cleared before setChecked, so restoring this row's state reports no toggle to the
        // selection listener, neither for this resource nor for the row that used the view before.
        checkBox.setOnCheckedChangeListener(null);
        if (selectionListener != null) {
            // Non-folder rows are always checkable; a folder shows its box only when the selection
            // may move into it.
            boolean checkable = !(data instanceof FolderInfo) || selectionListener.canMoveTo(resource);
            checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selectionListener.isSelected(resource));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectionListener.onSelectionChanged(isChecked, resource);
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // Only ordinary rows (type 0) can slide open, and only while an action listener is set.
        boolean actions = actionListener != null && actionListener.getItemType(resource) == 0;
        swipeItem.setSlideable(actions);
        // Handlers are rebuilt on every bind so they hold this row's resource. The listener is
        // checked at tap time because it may have been set to null after binding.
        convertView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onShare(resource);
                }
            }
        });
        convertView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDelete(resource);
                }
            }
        });
        return convertView;
    }
}
