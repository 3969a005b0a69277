/*
 * Fixed ParameterizedType with no owner type: it describes a generic type at runtime from a raw
 * class and its arguments, such as raw List with argument Note for List<Note>. The argument array
 * is returned as held.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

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
      return null;
  }

  @Override
  public Type getRawType() {
      return rawType;
  }
}
