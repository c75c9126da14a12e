/*
 * Keeps one SingleSequence per name in a static map and returns it. The first request for a name
 * builds it under the factory's lock, and rechecks the map so that an instance another caller has
 * just stored is reused. The map is keyed by name alone.
 */
package com.common.unique;

import com.coreframework.db.DatabaseEnum;

import java.util.HashMap;

/**
 * <p>实现各表序列的实例管理器工厂类</p>
 * <p>每个表对应一个自己的序列实例</p>
 * <p>创建序列实例时使用同步方法</p>
 */
public class SequenceFactory {
  //存放序列实例的容器
  private static HashMap<String, SingleSequence> sequenceMap;
  private static SequenceFactory factory = new SequenceFactory();

  private SequenceFactory() {
    sequenceMap = new HashMap<String, SingleSequence>();
  }

  public static SingleSequence getSequence(String name, DatabaseEnum serverName) throws
      Exception {
	SingleSequence sequence = sequenceMap.get(name);

    if (sequence == null) {
      return factory.createSequence(sequenceMap, name, serverName);
    }
    else {
      return sequence;
    }
  }

  private synchronized SingleSequence createSequence(HashMap<String, SingleSequence> sequenceMap,String name,
                                             DatabaseEnum serverName) throws Exception {
	SingleSequence sequence = sequenceMap.get(name);
    if (sequence != null) {
      return sequence;
    }
    sequence = new SingleSequence(name, serverName);
    // This priming call reserves the first block before the instance is published, so its first
    // value is used up here and callers start from the next value.
    sequence.getNextVal();
    sequenceMap.put(name, sequence);
    return sequence;
  }

}
