/*
 * Holds a statement text and its parameter values, which DB binds by position in the order they
 * were added.
 */
package com.coreframework.db;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>一条SQL语句及其参数</p>
 * <p>参数值按 ? 的顺序存放</p>
 */
public class Sql {
  final String sql;
  final List<Object> paramValues = new ArrayList<Object>();

  public Sql(String sql) {
    this.sql = sql;
  }

  public void addParamValue(Object value) {
    paramValues.add(value);
  }
}
