// Stand-in for the maker's core library (com.elnoren.core.dao): row mapper base with typed column readers.
package com.elnoren.core.dao;

public abstract class BaseRowMapper<T> extends AbstractRowMapper<T> {
}
