/*
 * Runs NetUrlConnection's update checks against a local HttpServer and reads the Message each
 * check posts. The server answers by path: /empty with an empty 200, /missing with 404, and any
 * other path with a filter list whose deviceType is "bh" plus the path. check() passes tag 7 and a
 * main-looper Handler that copies each message, then idles the looper so posted results arrive
 * before it returns.
 */
package com.zaltator.protocol.manager;

import static com.zaltator.protocol.manager.NetUrlConnection.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.zaltator.protocol.data.BHUpgrateInfo;
import com.zaltator.protocol.features.update.FmUpdateData;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetUrlConnectionTest {

    private HttpServer server;
    private String base;
    private Message received;

    @Before
    public void start() throws Exception {
        // Port 0 takes a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", e -> {
            String path = e.getRequestURI().getPath();
            byte[] body = path.equals("/empty") ? new byte[0]
                    : ("{\"filters\":[{\"filterName\":\"Z30\",\"deviceType\":\"bh" + path + "\"}]}").getBytes();
            // A length of -1 tells HttpServer the response has no body.
            e.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
            e.getResponseBody().write(body);
            e.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Message check(String url, String type) {
        received = null;
        // Message.obtain(m) copies the message, since the looper recycles m after dispatch; the
        // callback returns true to mark it handled.
        checkAppUpdate(7, url, new Handler(Looper.getMainLooper(), m -> (received = Message.obtain(m)) != null), type);
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void appCheckHandsTheParsedAnswerToTheHandler() {
        Message msg = check(base + "/app", "app");
        assertEquals(HTTP_GET_SUCCESS, msg.what);
        assertEquals(7, msg.arg1);
        assertTrue(msg.obj instanceof BHUpgrateInfo);
    }

    @Test
    public void firmwareCheckFailuresAndErrorStatus() {
        assertTrue(check(base + "/fw", "firmware").obj instanceof FmUpdateData);
        // An empty body means no new version for a firmware check but a failure for an app check.
        assertEquals(HTTP_GET_NOT_NEW_VERSION, check(base + "/empty", "firmware").what);
        assertEquals(HTTP_GET_FAIL, check(base + "/empty", "app").what);
        assertEquals(HTTP_GET_FAIL, check("no url", "app").what);
        assertEquals(HTTP_GET_FAIL, check(base + "/missing", "app").what);
        assertEquals(HTTP_GET_FAIL, check(base + "/missing", "firmware").what);
    }

    @Test
    public void firmwareCheckThatThrowsAfterASuccessOnlyFails() throws Exception {
        assertEquals(HTTP_GET_SUCCESS, check(base + "/fw", "firmware").what);
        // Right after a success, a firmware check on a bad URL has posted nothing by the time idle
        // returns; its failure arrives only after the 1.5 s wait and another idle.
        assertNull(check("no url", "firmware"));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HTTP_GET_FAIL, received.what);
    }

    @Test
    public void filterListIsReadAndParsed() {
        assertEquals("bh/f", jsonToFilterModel(readJsonWithHttpUrl(base + "/f")).filters.get(0).deviceType);
        assertNull(readJsonWithHttpUrl(base + "/missing"));
        // code keeps the status of the last read, and jsonToFilterModel gives null for truncated
        // JSON instead of throwing.
        assertEquals(404, code);
        assertNull(jsonToFilterModel("{filters:"));
    }
}
