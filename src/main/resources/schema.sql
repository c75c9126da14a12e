-- 序列表：每个序列名一行，code 为已分配出去的值
CREATE TABLE IF NOT EXISTS EOSUniqueTable (
  name VARCHAR(100) PRIMARY KEY,
  code INT
);
