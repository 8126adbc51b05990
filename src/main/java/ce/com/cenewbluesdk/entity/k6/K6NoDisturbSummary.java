package ce.com.cenewbluesdk.entity.k6;

import java.util.ArrayList;

/**
 * The watch's no-disturb setting (cmd 0x73): its mode and its time segments.
 */
public class K6NoDisturbSummary {

    private final int mode;
    private final ArrayList<K6_NoDisturb> list;

    public K6NoDisturbSummary(int mode, ArrayList<K6_NoDisturb> list) {
        this.mode = mode;
        this.list = list;
    }

    public ArrayList<K6_NoDisturb> getList() {
        return list;
    }

    /**
     * The mode, 0 off.
     */
    public int getSwit() {
        return mode;
    }
}
