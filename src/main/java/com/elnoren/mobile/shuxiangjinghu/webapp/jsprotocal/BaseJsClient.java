package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

// SKELETON-NT
public abstract class BaseJsClient {
}
