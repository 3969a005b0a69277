/*
 * A minimal ParameterizedType describing a generic type such as TData<TopicEditResult>, so that
 * the JSON parser can fill typed fields. The owner type is always null, which fits top-level
 * classes. The argument array is returned exactly as it was passed in.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl2 implements ParameterizedType {
    final Type[] typeArguments;
    final Class rawType;

    ParameterizedTypeImpl2(Type[] actualTypeArguments, Class rawType) {
        this.typeArguments = actualTypeArguments;
        this.rawType = rawType;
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
