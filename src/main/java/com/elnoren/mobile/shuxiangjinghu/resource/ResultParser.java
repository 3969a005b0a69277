/*
 * Turns the HTTP entity into a ResourceResult through the owner's text parser, but only when the
 * status code is 1. Any other code yields null, which the load task treats as no result.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.util.HttpUtils;

import org.apache.http.HttpEntity;

class ResultParser implements HttpUtils.EntityParser {
    final ResourceLoadTask4 loader;

    ResultParser(ResourceLoadTask4 resourceLoadTask4) {
        loader = resourceLoadTask4;
    }

    @Override
    public Object parse(int statusCode, HttpEntity entity) {
        return parseResult(statusCode, entity);
    }

    public ResourceResult parseResult(int statusCode, HttpEntity entity) {
        if (statusCode == 1)
            return loader.owner.fromTextContent(entity);
        return null;
    }
}
