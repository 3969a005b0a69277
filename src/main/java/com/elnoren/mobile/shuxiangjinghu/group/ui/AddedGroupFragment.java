// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class AddedGroupFragment extends com.elnoren.core.BaseFragment2 {  }
