/*
 * Minimal ParameterizedType made from a raw class and its type arguments, so that a generic type
 * such as TData<TopicEditResult> can be described at runtime.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl implements ParameterizedType {

    final Type[] typeArguments;
    final Class rawType;

    /**
     * Type arguments come first and the raw class second, the reverse of
     * TopicUploadTask.newParameterizedType.
     */
    ParameterizedTypeImpl(Type[] types, Class aClass) {
        this.typeArguments = types;
        this.rawType = aClass;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        // A null owner marks the raw type as top-level rather than nested.
        return null;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }
}
