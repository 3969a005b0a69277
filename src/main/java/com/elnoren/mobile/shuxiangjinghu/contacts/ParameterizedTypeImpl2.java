/*
 * Holds type arguments and a raw class exactly as passed, with no owner type.
 * getActualTypeArguments returns the stored array itself, not a copy.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class ParameterizedTypeImpl2 implements ParameterizedType {
	final Type[] typeArguments;
	final Class rawClass;

	ParameterizedTypeImpl2(Type[] actualTypeArguments, Class rawType) {
		this.typeArguments = actualTypeArguments;
		this.rawClass = rawType;
	}

	public Type[] getActualTypeArguments() {
		return typeArguments;
	}

	public Type getOwnerType() {
		return null;
	}

	public Type getRawType() {
		return rawClass;
	}
}
