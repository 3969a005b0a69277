package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

// SKELETON-NT
class Segment {
}
