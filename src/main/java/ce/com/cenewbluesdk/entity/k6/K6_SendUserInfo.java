/*
 * Packs the user's profile into the 9-byte little-endian payload laid out below. getBytes is the
 * only way the values leave this class.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * User info (cmd 102), 9 bytes: [step goal, 4 bytes] [sex] [age] [height, cm] [weight, kg]
 * [hand].
 */
public class K6_SendUserInfo {

    private final int stepGoal;
    private final int sex;
    private final int age;
    private final int height;
    private final int weight;
    private final int handType;

    public K6_SendUserInfo(int stepGoal, int sex, int age, int height, int weight, int handType) {
        this.stepGoal = stepGoal;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.handType = handType;
    }

    /**
     * The payload is 4 + 5 × 1 = 9 bytes, and each one-byte field keeps only its low 8 bits. A
     * height of 180 goes out as 0xB4, and a step goal of 10000 goes out as 10 27 00 00.
     */
    public byte[] getBytes() {
        return ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).putInt(stepGoal).put((byte) sex)
                .put((byte) age).put((byte) height).put((byte) weight).put((byte) handType).array();
    }
}
