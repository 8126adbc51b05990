package ce.com.cenewbluesdk.entity.k6;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Goals (cmd 111), 5 values of 4 bytes each, in the constructor's order.
 */
public class K6_SendGoal {

    private final int[] goals;

    /**
     * @param foot_target       步数
     * @param calorie_burn_time 消耗时间
     */
    public K6_SendGoal(int foot_target, int second, int calorie_burn_time, int fourth, int fifth) {
        goals = new int[]{foot_target, second, calorie_burn_time, fourth, fifth};
    }

    public byte[] getBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        for (int goal : goals) {
            buffer.putInt(goal);
        }
        return buffer.array();
    }
}
