/*
 * Serves consecutive values from a cached block and refills the block from the database when it
 * runs out; getNextVal is synchronized so threads can share one instance.
 */
package com.common.unique;

import com.coreframework.db.DatabaseEnum;

public class SingleSequence {
  protected long currVal = 0;
  protected long maxVal = 0;
  protected String name;
  protected DatabaseEnum serverName;

  public SingleSequence(String name, DatabaseEnum serverName) {
    this.name = name;
    this.serverName = serverName;
  }

  protected synchronized long getNextVal()
      throws Exception {
    // Both fields start at 0, so the first call refills; a block of 20 to 30 yields 20 through 29.
    if (currVal < maxVal) {
      return currVal++ ;
    }
    else {
      CacheValue cache = getNewValFromDB();
      currVal = cache.minVal;
      maxVal = cache.maxVal;
      return currVal++ ;
    }
  }

  protected CacheValue getNewValFromDB() throws Exception {
    return new UniqueTableApp(name, serverName).getCacheValue();
  }

}
