package com.elnoren.mobile.shuxiangjinghu.editor.bean;

/** An item of the editor page's menu (JSON): its label and the option sent back when picked. */
public class MenuInfoList {
    public String menu;
    public String option;
}
