package com.coreframework.db;

/**
 * <p>序列表所在的数据库</p>
 * <p>连接参数见 db.properties 中以常量名开头的键</p>
 */
public enum DatabaseEnum {
  /**
   * Its name prefixes the keys DEFAULT.url, DEFAULT.user and DEFAULT.password.
   */
  DEFAULT
}
