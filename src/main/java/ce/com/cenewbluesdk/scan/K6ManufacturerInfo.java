/*
 * Recognises a scan record that advertises exactly one service UUID, equal to the fixed UUID
 * string, together with exactly one two-byte manufacturer data entry, and turns it into a model
 * object; any other shape gives null. The pid field holds the manufacturer entry's key, while the
 * name is built from that entry's two data bytes as a four-digit uppercase hex string.
 */
package ce.com.cenewbluesdk.scan;

import android.os.ParcelUuid;
import android.util.SparseArray;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.util.List;

/**
 * 厂商标识数据解析的数据模型
 */
public class K6ManufacturerInfo {

    public final int pid;
    public final String name;

    K6ManufacturerInfo(int pid, String name) {
        this.pid = pid;
        this.name = name;
    }

    public static K6ManufacturerInfo parse(List<ParcelUuid> uuids, SparseArray<byte[]> manufacturerSpecificData) {
        // A null list, an empty list or more than one UUID all reject the record.
        if (uuids == null || uuids.size() != 1) {
            return null;
        }
        if (!"0000f618-0000-1000-8000-00805f9b34fb".equals(uuids.get(0).toString())) {
            return null;
        }

        int size = manufacturerSpecificData.size();
        if (size == 1) {
            // The key of the single entry is stored as pid; the name below comes from the value
            // bytes, not from this key.
            int pid = manufacturerSpecificData.keyAt(0);
            byte[] bytes = manufacturerSpecificData.get(pid);

            if (bytes.length == 2) {
                String pidHexStr = Integer.toHexString(ByteUtil.byte2ToInt(bytes));
                // 左侧补0至4位十六进制
                if (pidHexStr.length() < 4) {
                    StringBuilder pidStrBuild = new StringBuilder(pidHexStr);
                    // Prepends one zero per missing digit, so a decoded value of 0x1a gives "1a",
                    // then "001a", and finally "001A" after upper-casing.
                    for (int i = pidHexStr.length(); i < 4; i++) {
                        pidStrBuild.insert(0, "0");
                        pidHexStr = pidStrBuild.toString();
                    }
                }
                String name = pidHexStr.toUpperCase();
                return new K6ManufacturerInfo(pid, name);
            }
        }
        return null;
    }

}
