// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class TopicListFragment2 extends com.elnoren.core.BaseFragment2 {  }
