/*
 * List adapter for friend rows that inflates or reuses a FriendItemView, binds a person to it, and
 * picks row controls by mode. In selection mode every row shows a checkbox ticked from the
 * selection state. Otherwise the current user's row shows no actions, friend rows get delete and
 * move buttons, and non-friend rows get a visible "+好友" add button.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;

import java.util.List;

public class FriendListAdapter2 extends ContactPersonAdapter2 {

    /**
     * Adds add-friend and checked-state callbacks on top of the base adapter's listener interface.
     */
    public interface FriendActionListener extends ContactPersonAdapter2.FriendActionListener {

        void onAddFriendClicked(ContactPersonInfo person);

        void onFriendChecked(ContactPersonInfo person, boolean isChecked);

    }

    public FriendListAdapter2(Context context, List<ContactPersonInfo> persons) {
        super(context, persons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView;
        // Recycled rows are reused as they are, so every branch below must reset visibility and
        // listeners it depends on.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.activity_myfriends_item, null);
        } else {
            itemView = convertView;
        }
        // The cast requires the root of activity_myfriends_item to be a FriendItemView.
        FriendItemView view = (FriendItemView) itemView;
        ContactPersonInfo person = getPerson(position);
        // Any non-zero friend status counts as already a friend.
        boolean isFriendUser = friendManager.getFriendStatus(person.getUid()) != 0;
        view.bindPerson(person, isFriendUser);
        if (selectionMode) {
            view.checkBox.setVisibility(View.VISIBLE);
            view.attentionView.setVisibility(View.GONE);
            view.checkBox.setChecked(isSelected(person));
        } else {
            view.checkBox.setVisibility(View.GONE);
            // The signed-in user's own row gets neither the add button nor the delete button.
            if (currentUid.equals(person.getUid())) {
                view.attentionView.setVisibility(View.GONE);
                view.setShowDelButton(false);
            } else if (isFriendUser) {
                // For friends the attention view is hidden but still given a listener, so it only
                // fires if something makes it visible again.
                view.attentionView.setVisibility(View.GONE);

                view.attentionView.setOnClickListener(new SelectedPersonClickListener(this, person));
                view.deleteView.setOnClickListener(new UnselectPersonClickListener(this, person));
                view.moveView.setOnClickListener(new AddPersonClickListener(this, person));
                view.setShowDelButton(true);
            } else {
                view.attentionView.setVisibility(View.VISIBLE);
                view.attentionView.setText("+好友");
                view.attentionView.setOnClickListener(new SelectPersonClickListener(this, person));
                view.setShowDelButton(false);
            }
        }
        return itemView;
    }

}
