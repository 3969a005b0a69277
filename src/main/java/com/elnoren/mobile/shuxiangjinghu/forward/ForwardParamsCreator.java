package com.elnoren.mobile.shuxiangjinghu.forward;

// SKELETON-NT
class ForwardParamsCreator {
}
