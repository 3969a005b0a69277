// Stand-in for the maker's share module (com.elnoren.share): the dialog that picks a share target.
package com.elnoren.share;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.elnoren.share.document.ShareBean;

/**
 * Lists the share targets; WeChat and Yixin go to the handler, "更多" hands the handler's
 * ShareBean to the system share sheet.
 */
public class ShareDialog {

    private static final String[] TARGETS = {"微信好友", "微信朋友圈", "易信", "更多"};

    private final Context context;
    private final ShareHandler handler;
    private AlertDialog dialog;

    public ShareDialog(Context context, ShareHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void open() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle("分享到")
                    .setItems(TARGETS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            d.dismiss();
                            share(which);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
        dialog.show();
    }

    void share(int which) {
        boolean done;
        switch (which) {
            case 0:
                done = handler.shareByWeixinFriend();
                break;
            case 1:
                done = handler.shareByWeixinFriends();
                break;
            case 2:
                done = handler.shareByYixin();
                break;
            default:
                done = shareBySystem(handler.getShareBean());
                break;
        }
        if (!done) {
            Toast.makeText(context, "分享未完成", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean shareBySystem(ShareBean bean) {
        if (bean == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getContent())) {
            text.append(bean.getContent());
        }
        if (!TextUtils.isEmpty(bean.getUrl())) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(bean.getUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bean.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            context.startActivity(Intent.createChooser(intent, "分享到"));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
