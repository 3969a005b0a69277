/*
 * Renders a list of chosen members, each a person, a department or a group, as rows with a name,
 * an optional tag, an avatar or contact icon, and a delete button. getView reuses recycled rows
 * through a cached holder and picks one of three bind methods by the item's member type. It then
 * wires the row's delete button to report that item to the registered listener. Each bind method
 * sets every view it toggles, because a recycled row may still carry another type's layout.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ChooseMember;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.widget.CircleImageView;

import java.util.List;

public class ChooseMemberAdapter extends ArrayAdapter<ChooseMember> {
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Receives delete taps. DeleteMemberClickListener reads it at tap time, so setListener must be
     * called before any row's delete button is pressed.
     */
    ChooseMemberListener listener;

    /**
     * Every row uses the item_choose_member layout. The inflater is taken once here so getView
     * does not look it up for each row.
     */
    public ChooseMemberAdapter(Context context, List<ChooseMember> members) {
        super(context, R.layout.item_choose_member, members);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row has its child views looked up once and stored as the row's tag. A recycled row
        // gets them back from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_member, parent, false);
            holder = new ViewHolder();
            holder.avatarLayout = (RelativeLayout) convertView.findViewById(R.id.rlAvatar);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.groupAvatar = (GroupAvatar) convertView.findViewById(R.id.ivGroupAvatar);
            holder.emailIcon = (ImageView) convertView.findViewById(R.id.ivEmail);
            holder.phoneIcon = (ImageView) convertView.findViewById(R.id.ivPhone);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.tagText = (TextView) convertView.findViewById(R.id.tvTag);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tvDelete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChooseMember chooseMember = getItem(position);
        // Member types are stored as enum ordinals, so each is compared against MEMBER_TYPE
        // ordinal values. A type matching none of the three binds nothing, and the row keeps
        // whatever the recycled view last showed.
        if (chooseMember.getMemberType() == ChooseMember.MEMBER_TYPE.PERSONAL.ordinal()) {
            bindPersonal(holder, chooseMember);
        } else if (chooseMember.getMemberType() == ChooseMember.MEMBER_TYPE.DEPARTMENT.ordinal()) {
            bindDepartment(holder, chooseMember);
        } else if (chooseMember.getMemberType() == ChooseMember.MEMBER_TYPE.GROUP.ordinal()) {
            bindGroup(holder, chooseMember);
        }

        // A fresh listener is made on each bind, so a recycled row reports the item now at this
        // position and not the one it showed before.
        holder.deleteText.setOnClickListener(new DeleteMemberClickListener(this, chooseMember));

        return convertView;
    }

    /**
     * Person type 2 shows the phone number with a phone icon, and type 3 shows the email with an
     * email icon. Any other type shows the loaded picture and the name. The group avatar and the
     * tag are hidden in every case.
     */
    private void bindPersonal(ViewHolder holder, ChooseMember chooseMember) {
        ContactPersonInfo personInfo = chooseMember.getPersonal();
        holder.avatarLayout.setVisibility(View.VISIBLE);
        holder.groupAvatar.setVisibility(View.GONE);
        holder.tagText.setVisibility(View.GONE);

        if (personInfo.getType() == 2) {
            //添加手机联系人
            holder.avatar.setVisibility(View.GONE);
            holder.emailIcon.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.VISIBLE);
            holder.nameText.setText(personInfo.getPhone());
        } else if (personInfo.getType() == 3) {
            //添加邮箱联系人
            holder.avatar.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.GONE);
            holder.emailIcon.setVisibility(View.VISIBLE);
            holder.nameText.setText(personInfo.getEmail());
        } else {
            holder.emailIcon.setVisibility(View.GONE);
            holder.phoneIcon.setVisibility(View.GONE);
            ErrorUtils.loadImage(context, holder.avatar, personInfo.getPic(), R.drawable.icon_user_head_portrait);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.nameText.setText(personInfo.getName());
        }
    }

    /**
     * A department shows only its name followed by the "（部门）" tag, with the whole avatar area
     * hidden.
     */
    private void bindDepartment(ViewHolder holder, ChooseMember chooseMember) {
        holder.avatarLayout.setVisibility(View.GONE);
        holder.groupAvatar.setVisibility(View.GONE);
        holder.avatar.setVisibility(View.GONE);
        holder.phoneIcon.setVisibility(View.GONE);
        holder.emailIcon.setVisibility(View.GONE);
        holder.nameText.setText(chooseMember.getDepartment().getName());
        holder.tagText.setText("（部门）");
        holder.tagText.setVisibility(View.VISIBLE);
    }

    private void bindGroup(ViewHolder holder, ChooseMember chooseMember) {
        Group group = chooseMember.getGroup();
        holder.avatarLayout.setVisibility(View.VISIBLE);
        holder.avatar.setVisibility(View.GONE);
        holder.phoneIcon.setVisibility(View.GONE);
        holder.emailIcon.setVisibility(View.GONE);
        // A group with a logo shows its small logo image. Otherwise the group avatar is built from
        // the group's photo list.
        if (group.getLogo_img() != null) {
            holder.groupAvatar.setImage(group.getLogo_img().getLitimg());
        } else {
            holder.groupAvatar.setImage(group.getPhotoList());
        }
        holder.groupAvatar.setVisibility(View.VISIBLE);

        holder.nameText.setText(group.getName());
        holder.tagText.setText("（小组）");
        holder.tagText.setVisibility(View.VISIBLE);
    }

    /**
     * Holds a row's child views so recycled rows skip repeated findViewById calls.
     */
    static class ViewHolder {
        RelativeLayout avatarLayout;
        CircleImageView avatar;
        GroupAvatar groupAvatar;
        ImageView emailIcon;
        ImageView phoneIcon;
        TextView nameText;
        TextView tagText;
        TextView deleteText;
    }

    public void setListener(ChooseMemberListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the member whose delete button was tapped. The adapter itself does not remove
     * the item from its list.
     */
    public interface ChooseMemberListener {
        void onMemberClick(ChooseMember member);
    }

}
