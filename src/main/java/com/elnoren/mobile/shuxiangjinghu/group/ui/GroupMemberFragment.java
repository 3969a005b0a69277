// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class GroupMemberFragment extends com.elnoren.core.BaseFragment2 {  }
