// SHELL
package com.elnoren.mobile.shuxiangjinghu.group.ui;
public class GroupTabView  {  }
