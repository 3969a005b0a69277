package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

// SKELETON-NT
public class SegmentControlActivity extends com.elnoren.core.FragmentHost {
}
