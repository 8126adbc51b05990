/*
 * Wraps pairing operations on a BluetoothDevice and reports results as booleans. setPin and
 * createBond call the device methods directly and swallow any exception. Removing, cancelling a
 * bond and cancelling user input reach methods by name through reflection, which logs and returns
 * false for a missing or failing method.
 */
package ce.com.cenewbluesdk.uitl;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothBondUtils {

    public static final int MODE_ZERO = 0;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;


    public static boolean setPin(BluetoothDevice device, byte[] pin) {
        boolean isSetPinSuccess = false;
        try {
            isSetPinSuccess = device.setPin(pin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSetPinSuccess;
    }

    public static boolean setAutoConnect(BluetoothDevice device, boolean isAutoConnect) {
        // Returns false regardless of its arguments.
        return false;
    }

    public static boolean cancelPairingUserInput(BluetoothDevice device) {
        return invokeBooleanMethod(device, "cancelPairingUserInput");
    }

    public static boolean createBond(BluetoothDevice device) {
        boolean isBond = false;
        try {
            isBond = device.createBond();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBond;
    }

    public static boolean removeBond(BluetoothDevice device) {
        return invokeBooleanMethod(device, "removeBond");
    }

    public static boolean cancelBond(BluetoothDevice device) {
        return invokeBooleanMethod(device, "cancelBondProcess");
    }

    // 通过反射调用BluetoothDevice中无参且返回boolean的方法
    private static boolean invokeBooleanMethod(BluetoothDevice device, String methodStr) {
        boolean result = false;
        try {
            // getMethod looks up only public methods with no parameters, by exact name, so a
            // missing name throws NoSuchMethodException and yields false.
            Method method = BluetoothDevice.class.getMethod(methodStr);
            // The invoked method's result is cast to Boolean and unboxed.
            Boolean returnValue = (Boolean) method.invoke(device);
            result = returnValue.booleanValue();
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }
}
