package com.common.unique;

import static org.junit.Assert.assertEquals;

import com.coreframework.db.DB;
import com.coreframework.db.DatabaseEnum;
import com.coreframework.db.Sql;
import org.junit.Test;

/**
 * <p>对 .ci/run 启动的 MariaDB 测试序列的取值</p>
 * <p>每个测试使用自己的序列名，先从序列表中删除</p>
 */
public class AppUniqueTest {
  private static final DatabaseEnum DB_NAME = DatabaseEnum.DEFAULT;

  private static String clear(String name) throws Exception {
    final Sql sql = new Sql("DELETE FROM EOSUniqueTable WHERE name = ?");
    sql.addParamValue(name);
    DB.me().update(DB_NAME, sql);
    return name;
  }

  @Test
  public void nextLongIsConsecutiveAcrossBlocks() throws Exception {
    final String name = clear("test.nextLong");
    for (long expected = 1; expected <= 25; expected++) {
      assertEquals(expected, AppUnique.nextLong(name, DB_NAME));
    }
    assertEquals(30, new UniqueTableApp(name, DB_NAME).getCurrCode().minVal);
  }

  @Test
  public void nextIntIsConsecutive() throws Exception {
    final String name = clear("test.nextInt");
    final int first = AppUnique.nextInt(name, DB_NAME);
    assertEquals(first + 1, AppUnique.nextInt(name, DB_NAME));
  }

  @Test
  public void getCacheValueCreatesRowThenReservesNextBlock() throws Exception {
    final String name = clear("test.getCacheValue");
    assertEquals("{ minVal = 0 || maxVal = 10 }",
        new UniqueTableApp(name, DB_NAME).getCacheValue().toString());
    assertEquals("{ minVal = 10 || maxVal = 20 }",
        new UniqueTableApp(name, DB_NAME).getCacheValue().toString());
  }
}
