package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class GroupUploadDialog extends android.app.Dialog {
}
