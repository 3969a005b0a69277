/*
 * Minimal ParameterizedType built from a raw class and its type arguments, so that
 * PersonalPrivacyTask can describe TMsgList<PersonalPrivacy> to the JSON parser.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl implements ParameterizedType {
    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl(Type[] typeArguments, Class rawType) {
        this.typeArguments = typeArguments;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        // Always null, so the type reads as top-level rather than nested.
        return null;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }
}
