package com.elnoren.mobile.shuxiangjinghu.rss;

/**
 * Loads one page of a newspaper's stored articles; works as RssLocalLoader.
 */
public class RssLocalLoadTask extends RssLocalLoader {
}
