package com.elnoren.mobile.shuxiangjinghu.group.dao;


public class AttachmentDao {
}
