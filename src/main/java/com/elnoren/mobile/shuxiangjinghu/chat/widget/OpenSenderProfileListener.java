/*
 * On click, opens the profile screen of the sender of the item's message.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.util.StoragePaths;

class OpenSenderProfileListener implements View.OnClickListener {

    final ChatRecordItemView itemView;

    OpenSenderProfileListener(ChatRecordItemView chatRecordItemView) {
        itemView = chatRecordItemView;
    }

    @Override
    public void onClick(View view) {
        // The screen is reached by an action string built from the shared prefix, not by class,
        // and the sender id goes in the uid extra.
        Intent infoPageUri = new Intent(StoragePaths.ACTION_PREFIX + ".LoginInfoActivity");
        infoPageUri.putExtra("uid", itemView.message.getFrom());
        itemView.getContext().startActivity(infoPageUri);
    }
}
