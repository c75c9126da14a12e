/*
 * Tests AppUnique and UniqueTableApp against the DEFAULT database. Each test first deletes its own
 * row from EOSUniqueTable, so every run starts with no row for that name.
 */
package com.common.unique;

import static org.junit.Assert.assertEquals;

import com.coreframework.db.DB;
import com.coreframework.db.DatabaseEnum;
import com.coreframework.db.Sql;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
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
    // Twenty-five calls must return 1 through 25 with no gaps, and getCurrCode must then report a
    // minVal of 30.
    for (long expected = 1; expected <= 25; expected++) {
      assertEquals(expected, AppUnique.nextLong(name, DB_NAME));
    }
    assertEquals(30, new UniqueTableApp(name, DB_NAME).getCurrCode().minVal);
  }

  @Test
  public void nextIntIsConsecutive() throws Exception {
    final String name = clear("test.nextInt");
    // Only consecutiveness is checked here, not the starting value.
    final int first = AppUnique.nextInt(name, DB_NAME);
    assertEquals(first + 1, AppUnique.nextInt(name, DB_NAME));
  }

  @Test
  public void getCacheValueCreatesRowThenReservesNextBlock() throws Exception {
    final String name = clear("test.getCacheValue");
    // On a deleted row the first call must return the block from 0 to 10, and a second
    // UniqueTableApp must get 10 to 20 instead of the same block.
    assertEquals("{ minVal = 0 || maxVal = 10 }",
        new UniqueTableApp(name, DB_NAME).getCacheValue().toString());
    assertEquals("{ minVal = 10 || maxVal = 20 }",
        new UniqueTableApp(name, DB_NAME).getCacheValue().toString());
  }

  @Test
  public void getCacheValueGivesParallelCallersSeparateBlocks() throws Exception {
    final String name = clear("test.parallel");
    final Callable<CacheValue> task = () -> new UniqueTableApp(name, DB_NAME).getCacheValue();
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final Set<Long> mins = new HashSet<Long>();
    // Forty concurrent requests on four threads must yield forty distinct minVal values, so no two
    // callers share a block.
    for (Future<CacheValue> block : pool.invokeAll(Collections.nCopies(40, task))) {
      mins.add(block.get().minVal);
    }
    pool.shutdown();
    assertEquals(40, mins.size());
  }
}
