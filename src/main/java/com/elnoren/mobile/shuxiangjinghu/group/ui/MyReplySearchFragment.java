// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class MyReplySearchFragment extends com.elnoren.core.BaseFragment2 {  }
