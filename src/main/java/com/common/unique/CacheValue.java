/*
 * Carries one reserved block of sequence values: minVal is the first value returned, maxVal the
 * exclusive upper bound.
 */
package com.common.unique;

public class CacheValue {
  long minVal = 0;
  long maxVal = 0;

  CacheValue() {

  }

  @Override
public String toString() {
    final StringBuilder message = new StringBuilder();
    message.append("{ minVal = ").append(minVal).append(" || maxVal = ").
      append(maxVal).append(" }");
    return message.toString();
  }
}
