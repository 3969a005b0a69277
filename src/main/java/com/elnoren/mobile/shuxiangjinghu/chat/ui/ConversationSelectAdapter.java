package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation rows of the picker: the list rows with a check box, ticked for the selected
 * conversations (matched by id). In single choice the boxes are hidden.
 */
public class ConversationSelectAdapter extends ConversationAdapter {

    List<ConversationInfo> selectedItems = new ArrayList<>();
    boolean choiceMode = true;

    public ConversationSelectAdapter(Context context, List<ConversationInfo> infos) {
        super(context, infos);
    }

    public void setSelectedItems(List<ConversationInfo> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setActionListener(ConversationActionListener listener) {
        setListener(listener);
    }

    boolean isSelected(ConversationInfo info) {
        for (ConversationInfo item : selectedItems) {
            if (item.getId() != null && item.getId().equals(info.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ConversationInfo info = (ConversationInfo) getItem(position);
        ConversationViewHolder holder = (ConversationViewHolder) view.getTag();
        CheckBox box = holder.selectBox;
        if (box != null) {
            // Folders are opened, not selected, so they get no box.
            boolean show = choiceMode && info.getType() != ConversationInfo.TYPE_FOLDER;
            box.setVisibility(show ? View.VISIBLE : View.GONE);
            box.setClickable(false);
            box.setChecked(show && isSelected(info));
        }
        return view;
    }
}
