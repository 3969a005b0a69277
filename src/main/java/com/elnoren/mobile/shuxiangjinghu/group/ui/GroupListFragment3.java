// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class GroupListFragment3 extends com.elnoren.core.BaseFragment2 {  }
