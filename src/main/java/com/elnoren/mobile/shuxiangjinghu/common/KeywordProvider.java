package com.elnoren.mobile.shuxiangjinghu.common;

/** A screen that searches: list items highlight its keyword. */
public interface KeywordProvider {
    String getSearchKeyword();
}
