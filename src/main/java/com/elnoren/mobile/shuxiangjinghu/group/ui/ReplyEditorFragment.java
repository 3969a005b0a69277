// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class ReplyEditorFragment extends com.elnoren.core.BaseFragment2 {  }
