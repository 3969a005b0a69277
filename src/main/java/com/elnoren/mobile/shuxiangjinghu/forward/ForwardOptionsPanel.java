package com.elnoren.mobile.shuxiangjinghu.forward;

// SKELETON-NT
public class ForwardOptionsPanel {
}
