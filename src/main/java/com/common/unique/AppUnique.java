package com.common.unique;

import com.coreframework.db.DatabaseEnum;

public class AppUnique {

  public AppUnique() {

  }


  /**
   * 取得指定序列的下一个值(int)
   * @param name 序列名
   * @param connName 序列表所在的数据库
   * @return int 下一个序列值
   * @throws java.lang.Exception
   */
  public static int nextInt( String name, DatabaseEnum connName )
      throws Exception {

    // Narrowing cast: a sequence value above the int range wraps around.
    return ( int ) nextLong( name, connName );
  }

  /**
   * 取得指定序列的下一个值(long)
   * @param name 序列名
   * @param connName 序列表所在的数据库
   * @return long 下一个序列值
   * @throws java.lang.Exception
   */
  public static long nextLong( String name, DatabaseEnum connName ) throws
      Exception {
    // All calls for the same name share one cached instance, so values come from its in-memory
    // block.
    return SequenceFactory.getSequence(name, connName).getNextVal();
  }


}
