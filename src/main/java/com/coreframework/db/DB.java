/*
 * Runs parameterized SQL over JDBC against the database named by a DatabaseEnum constant, reading
 * url, user and password from db.properties keys prefixed with that constant's name. One shared
 * instance holds the properties and a per-thread transaction connection. Every statement gets its
 * connection from connect, which returns the thread's transaction connection when begin has stored
 * one, or else a new one. release closes a connection only when it is not that transaction
 * connection. begin must come before commit and end on the same thread.
 */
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
 * <p>每次调用打开一个连接，按顺序绑定参数，执行后关闭；当前线程在事务中时用事务的连接</p>
 */
public class DB {
  private static final DB db = new DB();
  private final Properties props = new Properties();
  /**
   * Holds the connection of the transaction open on each thread, or null when there is none, in
   * which case every call opens and closes its own connection.
   */
  private final ThreadLocal<Connection> trans = new ThreadLocal<Connection>();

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

  /**
   * <p>在当前线程开始事务（读已提交），直到 end</p>
   */
  public void begin(DatabaseEnum serverName) throws Exception {
    final Connection conn = connect(serverName);
    conn.setAutoCommit(false);
    conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
    trans.set(conn);
  }

  public void commit() throws Exception {
    trans.get().commit();
  }

  /**
   * <p>结束当前线程的事务，回滚未提交的部分并关闭连接</p>
   */
  public void end() throws Exception {
    try (Connection conn = trans.get()) {
      // The thread is cleared before rollback, so a failing rollback still leaves no stale
      // transaction, and the try closes the connection either way.
      trans.remove();
      conn.rollback();
    }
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
    final Connection conn = connect(serverName);
    try (PreparedStatement stmt = prepare(conn, sql);
         ResultSet rs = stmt.executeQuery()) {
      return rs.next() ? Integer.valueOf(rs.getInt(1)) : null;
    }
    finally {
      release(conn);
    }
  }

  private void execute(DatabaseEnum serverName, Sql sql) throws Exception {
    final Connection conn = connect(serverName);
    try (PreparedStatement stmt = prepare(conn, sql)) {
      stmt.executeUpdate();
    }
    finally {
      release(conn);
    }
  }

  private Connection connect(DatabaseEnum serverName) throws Exception {
    if (trans.get() != null) {
      return trans.get();
    }
    // For DEFAULT the keys read are DEFAULT.url, DEFAULT.user and DEFAULT.password.
    return DriverManager.getConnection(props.getProperty(serverName + ".url"),
        props.getProperty(serverName + ".user"),
        props.getProperty(serverName + ".password"));
  }

  private void release(Connection conn) throws Exception {
    if (conn != trans.get()) {
      conn.close();
    }
  }

  private PreparedStatement prepare(Connection conn, Sql sql) throws Exception {
    final PreparedStatement stmt = conn.prepareStatement(sql.sql);
    for (int i = 0; i < sql.paramValues.size(); i++) {
      // JDBC parameter indexes start at 1, so the first value added binds the first ?.
      stmt.setObject(i + 1, sql.paramValues.get(i));
    }
    return stmt;
  }
}
