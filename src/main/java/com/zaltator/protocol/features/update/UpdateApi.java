package com.zaltator.protocol.features.update;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaltator.product.ProductConfig;
import com.zaltator.protocol.data.BHUpgrateInfo;
import com.zaltator.protocol.manager.NetUrlConnection;

/**
 * Asks the update server whether a newer app is out.
 */
public class UpdateApi {

    /**
     * Blocks on the network, so it must run off the main thread.
     *
     * @return the server's answer, or null when it cannot be had or read
     */
    public static BHUpgrateInfo queryUpdate(String target, String versionCode, long lastCheckMillis, int systemLanguage) {
        String json = NetUrlConnection.readJsonWithHttpUrl(ProductConfig.HTTP_URL_APP_UPDATE
                + "?target=" + target + "&version=" + versionCode
                + "&lastCheck=" + lastCheckMillis + "&language=" + systemLanguage);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, BHUpgrateInfo.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
