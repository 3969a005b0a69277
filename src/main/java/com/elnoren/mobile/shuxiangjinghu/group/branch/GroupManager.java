package com.elnoren.mobile.shuxiangjinghu.group.branch;


public class GroupManager {
}
