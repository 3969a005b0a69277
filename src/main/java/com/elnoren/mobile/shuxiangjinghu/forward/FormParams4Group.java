package com.elnoren.mobile.shuxiangjinghu.forward;

// SKELETON-NT
public class FormParams4Group {
}
