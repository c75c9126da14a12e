package com.coreframework.db;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * <p>通过JDBC访问数据库</p>
 * <p>连接参数从类路径下的 db.properties 读取</p>
 * <p>每次调用打开一个连接，按顺序绑定参数，执行后关闭</p>
 */
public class DB {
  private static final DB db = new DB();
  private final Properties props = new Properties();

  private DB() {
    try (InputStream in = DB.class.getResourceAsStream("/db.properties")) {
      props.load(in);
    }
    catch (IOException e) {
      throw new IllegalStateException("db.properties", e);
    }
  }

  public static DB me() {
    return db;
  }

  public void insert(DatabaseEnum serverName, Sql sql) throws Exception {
    execute(serverName, sql);
  }

  public void update(DatabaseEnum serverName, Sql sql) throws Exception {
    execute(serverName, sql);
  }

  /**
   * 取得第一行第一列的值
   * @return Integer 无记录时为 null
   */
  public Integer queryForInteger(DatabaseEnum serverName, Sql sql) throws
      Exception {
    try (Connection conn = connect(serverName);
         PreparedStatement stmt = prepare(conn, sql);
         ResultSet rs = stmt.executeQuery()) {
      return rs.next() ? Integer.valueOf(rs.getInt(1)) : null;
    }
  }

  private void execute(DatabaseEnum serverName, Sql sql) throws Exception {
    try (Connection conn = connect(serverName);
         PreparedStatement stmt = prepare(conn, sql)) {
      stmt.executeUpdate();
    }
  }

  private Connection connect(DatabaseEnum serverName) throws Exception {
    return DriverManager.getConnection(props.getProperty(serverName + ".url"),
        props.getProperty(serverName + ".user"),
        props.getProperty(serverName + ".password"));
  }

  private PreparedStatement prepare(Connection conn, Sql sql) throws Exception {
    final PreparedStatement stmt = conn.prepareStatement(sql.sql);
    for (int i = 0; i < sql.paramValues.size(); i++) {
      stmt.setObject(i + 1, sql.paramValues.get(i));
    }
    return stmt;
  }
}
