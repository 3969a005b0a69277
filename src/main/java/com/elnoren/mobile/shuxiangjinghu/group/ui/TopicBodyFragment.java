// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class TopicBodyFragment extends com.elnoren.core.BaseFragment2 {  }
