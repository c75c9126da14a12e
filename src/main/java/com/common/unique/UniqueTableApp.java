/*
 * Reserves a block of values for one named row of EOSUniqueTable in one transaction. It locks and
 * reads the row's code, inserts the row with code 0 if it is missing, then raises code by cacheNum
 * and commits. The returned CacheValue runs from the old code to the old code plus cacheNum, and
 * each refill builds a new instance.
 */
package com.common.unique;

import com.coreframework.db.DB;
import com.coreframework.db.DatabaseEnum;
import com.coreframework.db.Sql;

/**
 * <p>Description: 为每一个表建立一个唯一的sequence</p>
 */

public class UniqueTableApp {
  private String selectSQL;
  private String updateSQL;
  private String insertSQL;
  private DatabaseEnum serverName;

  private int initCode = 0;
  /**
   * This is the block size; for example, a stored code of 30 yields values 30 to 39 and leaves 40
   * in the table.
   */
  private int cacheNum = 10;


  public UniqueTableApp(String name,DatabaseEnum serverName) {
    this.selectSQL = "SELECT code FROM EOSUniqueTable WHERE name = '" + name +
        "' FOR UPDATE";
    this.updateSQL ="UPDATE EOSUniqueTable SET code = code + ? WHERE name = '" + name +
        "'";
    this.insertSQL = "INSERT IGNORE INTO EOSUniqueTable (name, code) VALUES ('" +
        name + "', ?)";
    this.serverName = serverName;
  }

  public CacheValue getCacheValue() throws Exception {
    /*
     * 最小值可以直接通过SELECT，而最大值只能通过UPDATE...SET...WHERE...来进行操作
     * 在一个事务中进行：SELECT ... FOR UPDATE 锁住记录，其他进程待提交后才能取值
     **/
    DB.me().begin(serverName);
    try {
      CacheValue cacheVal = getCurrCode();
      if(cacheVal==null){
      	/* 无记录则插入记录，其他进程已插入时忽略 */
      	insert();
      	// Reading again under the lock finds the row, whether this insert or another process's
      	// insert created it.
      	cacheVal = getCurrCode();
      }
      update(cacheNum);
      DB.me().commit();
      cacheVal.maxVal = cacheVal.minVal + cacheNum;
      return cacheVal;
    }
    finally {
      DB.me().end();
    }
  }

  protected void insert() throws Exception {
  	Sql sql = new Sql(insertSQL);
  	sql.addParamValue(initCode);
  	DB.me().insert(serverName, sql);
  }

  protected void update(int cacheNum) throws Exception {
  	Sql sql = new Sql(updateSQL);
  	sql.addParamValue(cacheNum);
  	DB.me().update(serverName, sql);
  }

  protected CacheValue getCurrCode() throws Exception {
  	Sql sql = new Sql(selectSQL);
  	final Integer val = DB.me().queryForInteger(serverName, sql);
  	if(val != null){
  		final CacheValue cacheVal = new CacheValue();
  		cacheVal.minVal = val;
  		return cacheVal;
  	}
  	return null;
  }

}
