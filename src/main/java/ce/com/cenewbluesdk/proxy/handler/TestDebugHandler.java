/*
 * Handles command id 203 by writing 20-byte test records from the payload to the file log; it sets
 * no command name, so matchesCommand never selects it.
 */
package ce.com.cenewbluesdk.proxy.handler;

import ce.com.cenewbluesdk.proxy.BleProxy;
import ce.com.cenewbluesdk.uitl.fileprint.FileLogPrint;

/**
 * 测试数据处理
 */
@Deprecated
public final class TestDebugHandler extends BaseDataHandler {


    public TestDebugHandler(BleProxy proxy) {
        super(proxy);
        this.addCmdId(203);
    }

    @Override
    public Object parse(byte[] data) {
        BleProxy.log("dealDATA_TYPE_TEST_DEBUG");
        byte[] temp = new byte[20];

        // Byte 2 holds the unsigned record count, and records follow from offset 3. With 2
        // records, bytes 3 to 22 and 23 to 42 are printed, so the payload needs at least 43 bytes.
        int nodNum = data[2] & 0xff;

        int pos = 3;
        for (int i = 0; i < nodNum; i++) {
            for (int j = 0; j < 20; j++) {
                System.arraycopy(data, pos, temp, 0, 20);
            }
            pos += 20;

            FileLogPrint.PrintBlueTestData(temp);
        }
        // Returning a non-null Boolean lets dispatch proceed, and sendToProxy forwards nothing.
        return true;

    }


    @Override
    public boolean onData(Object o) {
        return false;
    }

    @Override
    protected boolean sendToProxy(Object o) {

        return false;
    }
}
