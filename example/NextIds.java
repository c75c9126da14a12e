/*
 * Prints the next N values of the sequence named by args[0], with N read from args[1], from the
 * DEFAULT database.
 */
import com.common.unique.AppUnique;
import com.coreframework.db.DatabaseEnum;

/**
 * <p>示例：打印指定序列的后 N 个值</p>
 * <p>参数：序列名 N</p>
 */
public class NextIds {
  public static void main(String[] args) throws Exception {
    final int count = Integer.parseInt(args[1]);
    for (int i = 0; i < count; i++) {
      System.out.println(AppUnique.nextLong(args[0], DatabaseEnum.DEFAULT));
    }
  }
}
