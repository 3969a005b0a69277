// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class CommentListFragment extends com.elnoren.core.BaseFragment2 {  }
