/*
 * Fetches JSON over HTTP with HttpURLConnection and turns it into update or filter data with Gson.
 * readJsonWithHttpUrl returns a raw body, while checkAppUpdate downloads, parses and reports the
 * outcome to an Android Handler as a Message whose what is one of the HTTP_GET_ codes and whose
 * arg1 echoes the caller's requestCode. Both network methods are static synchronized, so calls
 * from any thread run one at a time, which keeps the shared static fields code and isFile
 * consistent within a call. Each call blocks its thread until the body is read or a 60 s timeout
 * expires.
 */
package com.zaltator.protocol.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltator.protocol.data.BHUpgrateInfo;
import com.zaltator.protocol.features.update.FmUpdateData;
import com.zaltator.protocol.scanner.BHFilterModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class NetUrlConnection {

    protected static final String TAG = "NetUrlConnection";

    static final int CHECK_CODE_FIRMWARE = 0x10;
    public static final int CHECK_CODE_App = 0x11;

    /**
     * Values that checkAppUpdate puts in Message.what; HTTP_GET_NOT_NEW_VERSION comes only from
     * the firmware branch.
     */
    static final int HTTP_GET_SUCCESS = 0x01;
    static final int HTTP_GET_FAIL = 0x02;
    static final int HTTP_GET_NOT_NEW_VERSION = 0x03;

    /**
     * Status of the last response seen by readJsonWithHttpUrl; it is never reset, so after a
     * failure before any response it still holds the previous call's value, or 0 if none.
     */
    public static int code;

    /**
     * Tells the firmware branch, once its try block ends, whether the body was read; shared across
     * calls but only touched inside the synchronized checkAppUpdate.
     */
    private static boolean isFile = false;

    /**
     * Returns the body as one string, or null for a status of 300 or more or for any exception,
     * which is printed and not rethrown; 1xx and 2xx statuses count as success.
     */
    public static synchronized String readJsonWithHttpUrl(String httpUrl) {

        URL url = null;
        HttpURLConnection urlConnection = null;
        String jsonStr = null;
        try {
            url = new URL(httpUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(CONNECTION_TIME_OUT);
            urlConnection.setReadTimeout(SO_TIME_OUT);
            code = urlConnection.getResponseCode();
            if (code < HttpURLConnection.HTTP_MULT_CHOICE) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                jsonStr = readStream(in);
            } else {
                Log.w("NetServer","HTTP Request is FAIL, Response code is " + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return jsonStr;
    }

    /**
     * Both timeouts are 60 000 ms, applied to connecting and reading separately, so one stalled
     * request can hold the class lock, and block other callers of the synchronized methods, for
     * over a minute.
     */
    private static final int CONNECTION_TIME_OUT = 1000 * 60;
    private static final int SO_TIME_OUT = 1000 * 60;

    /**
     * type must be non-null, since equals is called on it, and any value other than "firmware"
     * takes the app branch and parses BHUpgrateInfo; every outcome is delivered through handler
     * rather than returned.
     */
    public static synchronized void checkAppUpdate(final int requestCode, final String url, final Handler handler, final String type) {

        URL connectUrl;
        HttpURLConnection urlConnection = null;

        if (type.equals("firmware")) {

            FmUpdateData fmUpdateData = null;
            try {
                connectUrl = new URL(url);
                urlConnection = (HttpURLConnection) connectUrl.openConnection();
                urlConnection.setConnectTimeout(CONNECTION_TIME_OUT);
                urlConnection.setReadTimeout(SO_TIME_OUT);
                int resultCode = urlConnection.getResponseCode();
                if (resultCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    String json = readStream(in);
                    // Set before parsing so the code after finally sends a result; parseJsonFm
                    // catches its own errors, so once set here the flag stays true for this call.
                    isFile = true;
                    fmUpdateData = parseJsonFm(json);
                } else {
                    // A status of 300 or higher reports HTTP_GET_FAIL at once.
                    Log.w("NetServer", "HTTP Request is FAIL, Response code is " + urlConnection.getResponseCode());
                    handler.sendMessage(handler.obtainMessage(HTTP_GET_FAIL, requestCode, 0));
                    return;
                }
            } catch (Exception e) {
                // On an exception, HTTP_GET_FAIL is posted after a 1 s delay from a Timer thread.
                // The timer cancels itself, and so ends its thread, after firing once.
                isFile = false;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        Message msg = handler.obtainMessage();
                        msg.what = HTTP_GET_FAIL;
                        msg.arg1 = requestCode;
                        handler.sendMessage(msg);
                        timer.cancel();
                    }
                }, 1000);
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
            }
        }
            // Only the catch clears the flag, and its Timer already reports the failure, so
            // returning here avoids a second message.
            if (!isFile) {
            return;
        }
            // A null parse result, which includes an empty body since Gson maps empty input to
            // null, is reported as no new version rather than as a failure.
            if (fmUpdateData == null) {
            Message msg = handler.obtainMessage();
            msg.what = HTTP_GET_NOT_NEW_VERSION;
            msg.arg1 = requestCode;
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = HTTP_GET_SUCCESS;
            msg.obj = fmUpdateData;
            msg.arg1 = requestCode;
            handler.sendMessage(msg);
        }
        }else {
            // Unlike the firmware branch, an exception, a status of 300 or higher or a null parse
            // result here all report HTTP_GET_FAIL immediately.
            BHUpgrateInfo bhUpgrateInfo = null;
            try {
                connectUrl = new URL(url);
                urlConnection = (HttpURLConnection) connectUrl.openConnection();
                urlConnection.setConnectTimeout(CONNECTION_TIME_OUT);
                urlConnection.setReadTimeout(SO_TIME_OUT);
                int resultCode = urlConnection.getResponseCode();
                if (resultCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    String json = readStream(in);
                    bhUpgrateInfo = parseJsonApp(json);
                } else {
                    Log.w("NetServer", "HTTP Request is FAIL, Response code is " + urlConnection.getResponseCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (urlConnection != null) {
                    urlConnection.disconnect();
            }
        }
            if (bhUpgrateInfo == null) {
            Message msg = handler.obtainMessage();
            msg.what = HTTP_GET_FAIL;
            msg.arg1 = requestCode;
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = HTTP_GET_SUCCESS;
            msg.obj = bhUpgrateInfo;
            msg.arg1 = requestCode;
            handler.sendMessage(msg);
        }
        }
    }

    /**
     * Joins lines with their terminators removed, so a multi-line body becomes one line, and
     * decodes bytes with the platform default charset; the stream is closed in every case and a
     * read error is printed and rethrown.
     */
    private static String readStream(InputStream is) throws Exception {
        InputStreamReader isr = null;
        BufferedReader br = null;
        String line = "";
        StringBuilder sb = new StringBuilder();
        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (br != null) {
                br.close();
            }
            if (isr != null) {
                isr.close();
            }
            if (is != null) {
                is.close();
            }
        }
        return sb.toString();
    }

    /**
     * Any exception from Gson is printed and turned into null, so callers cannot tell malformed
     * input from an empty body.
     */
    private static FmUpdateData parseJsonFm(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<FmUpdateData>() {
        }.getType();
        FmUpdateData fmUpdateData;
        try {
            fmUpdateData = gson.fromJson(json, type);
        } catch (Exception e) {
            fmUpdateData = null;
            e.printStackTrace();
        }
        return fmUpdateData;
    }

    /**
     * Same contract as parseJsonFm; in checkAppUpdate a null from here leads to HTTP_GET_FAIL.
     */
    private static BHUpgrateInfo parseJsonApp(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<BHUpgrateInfo>() {
        }.getType();
        BHUpgrateInfo bhUpgrateInfo;
        try {
            bhUpgrateInfo = gson.fromJson(json, type);
        } catch (Exception e) {
            bhUpgrateInfo = null;
            e.printStackTrace();
        }

        return bhUpgrateInfo;
    }

    /**
     * Unlike the private parsers, only JsonParseException is caught, so other runtime exceptions
     * reach the caller; it does no network work and is not synchronized.
     */
    public static BHFilterModel jsonToFilterModel(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<BHFilterModel>() {
        }.getType();
        BHFilterModel searchToolModel = null;
        try {
            searchToolModel = gson.fromJson(jsonStr, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return searchToolModel;
    }
}
