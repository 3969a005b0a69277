/*
 * Minimal ParameterizedType that returns a given raw class and type arguments and has no owner
 * type, so callers can describe a generic type such as TDataList<InviteUnit> to reflection-based
 * code.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl implements ParameterizedType {
    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl(Type[] types, Class rawClass) {
        typeArguments = types;
        rawType = rawClass;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }
}
