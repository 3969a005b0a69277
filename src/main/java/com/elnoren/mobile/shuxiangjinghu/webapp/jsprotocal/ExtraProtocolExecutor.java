package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

// SKELETON-NT
public class ExtraProtocolExecutor extends BaseJsClient {
}
