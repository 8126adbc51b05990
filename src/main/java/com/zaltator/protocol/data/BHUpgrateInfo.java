package com.zaltator.protocol.data;

/**
 * The app update answer of ProductConfig.HTTP_URL_APP_UPDATE, read with Gson
 * (NetUrlConnection.checkAppUpdate). No field of it is read in the app.
 */
public class BHUpgrateInfo {
}
