/*
 * Holds one BHDeviceInfo record and mirrors it into a private SharedPreferences file, so the
 * device name, address and version values survive restarts. newInstance rebuilds the record from
 * the stored values. The save and clear methods change memory first and then write the keys they
 * touch with apply, which commits asynchronously. setDeviceName and setMacAddress change memory
 * only; a later saveToPreference writes all four keys at once. Static helpers also return fixed
 * 16-byte arrays.
 */
package com.zaltator.protocol.extension;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltator.protocol.data.BHDeviceInfo;

public class BHDeviceInfoExtension {

	private static final String SHP_NAME_DEVICEINFO = "DeviceInfo";

	private static final String SHP_KEY_DEVICENAME = "DeviceName";
	private static final String SHP_KEY_MACADDRESS = "MacAddress";
	private static final String SHP_KEY_DEVICEVERSION = "DeviceVersion";
	private static final String SHP_KEY_DEVICEVERSION_HIGH = "DeviceVersionHigh";

	/**
	 * Shared mutable record returned directly by getDeviceInfo, so a caller's edits to it are
	 * written by every later saveToPreference.
	 */
	private final BHDeviceInfo mDeviceInfo;

	/**
	 * Reads the preferences on each call, so two instances hold separate records that can drift
	 * apart.
	 */
	public static BHDeviceInfoExtension newInstance(Context context) {
		BHDeviceInfo device = resumeFromPreference(context);
		return new BHDeviceInfoExtension(device);
	}

	private BHDeviceInfoExtension(BHDeviceInfo device) {
		mDeviceInfo = device;
	}

	//============== getter and setter
	public BHDeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}

    public int getDeviceVersion() {
        return mDeviceInfo.dev_version;
    }
    
    public String getDeviceVersionHigh() {
        return mDeviceInfo.dev_version_high;
    }

	private static SharedPreferences getDeviceShp(Context context) {
		return context.getSharedPreferences(SHP_NAME_DEVICEINFO, Context.MODE_PRIVATE);
	}

	/**
	 * Updates only name and address; the stored version keys are left as they were.
	 */
	public void saveS_Series(Context context, String macAddress, String deviceName) {
		mDeviceInfo.deviceName = deviceName;
		mDeviceInfo.macAddress = macAddress;
		SharedPreferences.Editor editor = getDeviceShp(context).edit();
		editor.putString(SHP_KEY_DEVICENAME, deviceName);
		editor.putString(SHP_KEY_MACADDRESS, macAddress);
		editor.apply();
	}

	/**
	 * Writes an empty string rather than removing the key, so a later load sees "" just as it
	 * would for an address never saved.
	 */
	public void clearS_Address(Context context) {
		mDeviceInfo.macAddress = "";
		SharedPreferences.Editor editor = getDeviceShp(context).edit();
		editor.putString(SHP_KEY_MACADDRESS, "");
		editor.apply();
	}

	public void saveS_version(Context context, int version) {
		mDeviceInfo.dev_version = version;
		SharedPreferences.Editor editor = getDeviceShp(context).edit();
		editor.putInt(SHP_KEY_DEVICEVERSION, version);
		editor.apply();
	}

	/**
	 * Missing keys fall back to defaults: name null, address "", version 1 and high version
	 * "00000000". A fresh install therefore reports version 1.
	 */
	private static BHDeviceInfo resumeFromPreference(Context context) {
		final SharedPreferences shp = getDeviceShp(context);
		BHDeviceInfo info = new BHDeviceInfo();
		info.deviceName = shp.getString(SHP_KEY_DEVICENAME, null);
		info.macAddress = shp.getString(SHP_KEY_MACADDRESS, "");
		info.dev_version = shp.getInt(SHP_KEY_DEVICEVERSION, 1);
		info.dev_version_high = shp.getString(SHP_KEY_DEVICEVERSION_HIGH, "00000000");
		return info;
	}

	/**
	 * Clears the stored keys only; the in-memory record keeps its values, and a later
	 * saveToPreference writes them back.
	 */
	public void removeFromPreference(Context context) {
		SharedPreferences.Editor editor = getDeviceShp(context).edit();
		editor.remove(SHP_KEY_DEVICENAME);
		editor.remove(SHP_KEY_MACADDRESS);
		editor.remove(SHP_KEY_DEVICEVERSION);
		editor.remove(SHP_KEY_DEVICEVERSION_HIGH);
		editor.apply();
	}

	public void saveToPreference(Context context) {
		SharedPreferences.Editor editor = getDeviceShp(context).edit();
		editor.putString(SHP_KEY_DEVICENAME, mDeviceInfo.deviceName);
		editor.putString(SHP_KEY_MACADDRESS, mDeviceInfo.macAddress);
		editor.putInt(SHP_KEY_DEVICEVERSION, mDeviceInfo.dev_version);
		editor.putString(SHP_KEY_DEVICEVERSION_HIGH, mDeviceInfo.dev_version_high);
		editor.apply();
	}
	
	/**
	 * Goes through saveToPreference, so any version values held in memory are persisted along with
	 * the new name and address.
	 */
	public void onDeviceConnected( Context context,
			String deviceName, String macAddress) {
		mDeviceInfo.deviceName = deviceName;
		mDeviceInfo.macAddress = macAddress;
		saveToPreference(context);
	}

	/**
	 * Resets name, address and high version but keeps dev_version, which is then stored again
	 * unchanged.
	 */
	public void onDeviceRemoved(Context context) {
		mDeviceInfo.deviceName = "";
		mDeviceInfo.macAddress = "";
        mDeviceInfo.dev_version_high = "00000000";
		saveToPreference(context);
	}

	public String getDeviceName() {
		return mDeviceInfo.deviceName;
	}

	public String getMacAddress() {
		return mDeviceInfo.macAddress;
	}

	public void setDeviceName(String deviceName) {
		mDeviceInfo.deviceName = deviceName;
	}

	public void setMacAddress(String macAddress) {
		mDeviceInfo.macAddress = macAddress;
	}

    /**
     * Each call builds a new array, so a caller may change the bytes without affecting later
     * calls.
     */
    public static byte[] getUpgradeBytes(){
        byte[] b = {0x01,0x01,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        return b;
    }

    public static byte[] getTestScreen(){
        byte[] b = {0x00,0x00,0x01,0,0,0,0,0,0,0,0,0,0,0,0,0};
        return b;
    }

    public static byte[] getUnbondBytes(){
        byte[] b = {0x00,0x00,0x00,0x01,0,0,0,0,0,0,0,0,0,0,0,0};
        return b;
    }
    public static byte[] getCloseBytes(){
        byte[] b = {0x00,0x00,0x00,0x00,0x01,0,0,0,0,0,0,0,0,0,0,0};
        return b;
    }

    public static byte[] getTestHeartRate(){
        byte[] b = {0x00,0x00,0x00,0x00,0,0,0,0x01,0,0,0,0,0,0,0,0};
        return b;
    }
}
