package com.zaltator.protocol.features.update;

/**
 * The firmware check answer of ProductConfig.HTTP_URL_FIRMWARE_UPGRADE, read with Gson
 * (NetUrlConnection.checkAppUpdate with type "firmware"). No field of it is read in the app.
 */
public class FmUpdateData {
}
