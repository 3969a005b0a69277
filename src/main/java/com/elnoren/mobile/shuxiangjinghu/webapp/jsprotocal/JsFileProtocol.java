package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

// SKELETON-NT
public abstract class JsFileProtocol extends BaseJsClient {
}
