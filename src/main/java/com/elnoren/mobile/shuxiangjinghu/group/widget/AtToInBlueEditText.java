package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class AtToInBlueEditText extends android.widget.EditText {
}
