/*
 * Reads an HTTP entity as UTF-8 text and has the shared JsonHelper parse it as wrapperClass
 * parameterised by elementClass; a null entity, a failed read or a failed parse all give null.
 */
package com.elnoren.mobile.shuxiangjinghu.support;

import com.fanzhou.common.JsonHelper;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.lang.reflect.Type;

/** Reads a JSON response body into a generic wrapper (TMsg, TMsgList, ...) of the given element class. */
public class EntityParser {

    /**
     * The cast to T is unchecked: the caller must ask for the type matching wrapperClass, or a
     * ClassCastException appears at the call site.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseEntity(HttpEntity entity, Class<?> wrapperClass, Class<?> elementClass) {
        if (entity == null) {
            return null;
        }
        try {
            String json = EntityUtils.toString(entity, "UTF-8");
            // getParameterized builds the full generic type, which a plain Class cannot carry
            // because of erasure, so the elements come back as elementClass instead of generic
            // maps.
            Type type = TypeToken.getParameterized(wrapperClass, elementClass).getType();
            return (T) JsonHelper.getInstance().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
