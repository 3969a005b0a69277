// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class SearchMemberFragment extends com.elnoren.core.BaseFragment2 {  }
