/*
 * List adapter over a list of ContactPersonInfo. It renders each entry by its type code and wires
 * a delete control on each row. Rows are recycled through a ViewHolder stored as the row's tag.
 * Delete clicks go to a ContactClickListener built from this adapter and the row's contact.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.widget.CircleImageView;

import java.util.ArrayList;

public class MemberAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored by reference, not copied. Changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private ArrayList<ContactPersonInfo> contacts;
    /**
     * Avatar dimensions read from integer resources in the constructor.
     */
    private ImageSize imageSize;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Set through setListener and null until then.
     */
    OnMemberActionListener listener;

    public interface OnMemberActionListener {
        void onDelete(ContactPersonInfo contactPersonInfo);
    }

    public MemberAdapter(Context context, ArrayList<ContactPersonInfo> arrayList) {
        this.context = context;
        this.contacts = arrayList;
        // Reads R.integer.avatar_width and R.integer.avatar_height, so a null context throws here.
        this.imageSize = new ImageSize(context.getResources().getInteger(R.integer.avatar_width), context.getResources().getInteger(R.integer.avatar_height));
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike getView, this has no null check, so a null entry at position throws.
        return Long.valueOf(this.contacts.get(position).getId()).longValue();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of a row: inflate item_member with no parent, look up the four child views
        // once, and cache them in the tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_member, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (CircleImageView) view.findViewById(R.id.iv_member);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_member);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_phone_email);
            viewHolder.deleteView = (TextView) view.findViewById(R.id.tvDelete);
            view.setTag(viewHolder);
        } else {
            // Recycled row: reuse the cached holder. The row may still show an earlier contact,
            // and each type branch below sets the avatar, name and icon again.
            viewHolder = (ViewHolder) view.getTag();
        }
        ContactPersonInfo contactPersonInfo = this.contacts.get(position);
        if (contactPersonInfo != null) {
            // Type 2 hides the avatar and shows the name and phone joined by two spaces, with the
            // phone icon.
            if (contactPersonInfo.getType() == 2) {
                viewHolder.avatarView.setVisibility(View.GONE);
                viewHolder.nameView.setText(contactPersonInfo.getName() + "  " + contactPersonInfo.getPhone());
                viewHolder.iconView.setImageResource(R.drawable.btn_tel);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else if (contactPersonInfo.getType() == 3) {
                viewHolder.avatarView.setVisibility(View.GONE);
                viewHolder.nameView.setText(contactPersonInfo.getName() + "  " + contactPersonInfo.getEmail());
                viewHolder.iconView.setImageResource(R.drawable.btn_email);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else if (contactPersonInfo.getType() == 1) {
                viewHolder.avatarView.setVisibility(View.GONE);
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.nameView.setText(contactPersonInfo.getName() + "（部门）");
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.nameView.setText(contactPersonInfo.getName());
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                ErrorUtils.loadImage(this.context, viewHolder.avatarView, contactPersonInfo.getPic(), R.drawable.icon_user_head_portrait);
            }
        }
        // A new listener is set on every bind, so a recycled row's delete acts on the current
        // contact. The contact passed in may be null.
        if (viewHolder.deleteView != null) {
            viewHolder.deleteView.setOnClickListener(new ContactClickListener(this, contactPersonInfo));
        }
        return view;
    }

    public void setListener(OnMemberActionListener onMemberActionListener) {
        this.listener = onMemberActionListener;
    }

    /**
     * Cached child views of one row. deleteView is null when the layout has no tvDelete, which is
     * why getView checks it.
     */
    private class ViewHolder {
        CircleImageView avatarView;
        TextView deleteView;
        ImageView iconView;
        TextView nameView;

        private ViewHolder() {
        }
    }
}
