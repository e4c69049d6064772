/*
 * Exercises a file download, a cookie kept between requests, and two failures: a timeout and a
 * refused connection. Each result is checked by the engine callback GameHost records. The request
 * helper takes a full URL and an integer mode; this test uses 1 for the download, 2 for the two
 * cookie requests and 0 for the failures.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.minelor.spartanwar.utils.network.ExtHttpConnection;

/** Downloads, cookies and the failures that reach the error callback. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloadTest {

    private static ExtHttpConnection request(String url, int mode) {
        ExtHttpConnection connection = new ExtHttpConnection(url, url);
        connection.setRequestMode(mode);
        connection.setRequestMethod("GET");
        connection.setTimeOut(1);
        connection.setHasCommonCallBack(true);
        return connection;
    }

    @Test
    public void downloadsCookiesTimeoutsAndRefusals() throws Exception {
        GameHost.startGame();
        try (LocalServer server = new LocalServer()) {
            // The array is 30000 bytes with only the last one set to 42, so a file that is cut
            // short or left empty differs from it.
            byte[] map = new byte[30000];
            map[29999] = 42;
            server.answer("/map.bin", 200, "application/octet-stream", map);
            File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "maps/map.bin");
            ExtHttpConnection download = request(server.url("/map.bin"), 1);
            download.setLocalPath(local.getPath());
            download.setHasProgressCallBack(true);
            download.start();
            GameHost.runUntil(() -> GameHost.engineGot("ExtHttpConnection.jniCallLuaDownloadCallback(200, " + local.getPath() + ")"));
            assertArrayEquals(map, Files.readAllBytes(local.toPath()));
            // The progress callback is awaited after the download has finished, and it reports 100
            // with the text 0 bytes.
            GameHost.runUntil(() -> GameHost.engineGot("ExtHttpConnection.jniCallLuaProgressCallback(100, 0 bytes)"));

            server.answer("/session", 200, "text/plain", "hello".getBytes(), "Set-Cookie", "sid=abc; Path=/");
            // With mode 2 on both requests, the cookie from /session is sent on /castle as name
            // and value only, without the Path attribute.
            request(server.url("/session"), 2).start();
            GameHost.runUntil(() -> GameHost.engineGot("ExtHttpConnection.jniCallLuaTextCallback(200, hello)"));
            server.answer("/castle", 200, "text/plain", "castle".getBytes());
            request(server.url("/castle"), 2).start();
            GameHost.runUntil(() -> GameHost.engineGot("ExtHttpConnection.jniCallLuaTextCallback(200, castle)"));
            assertEquals("sid=abc", server.requests.get(server.requests.size() - 1).getRequestHeaders().getFirst("Cookie"));

            // The answer waits 3000 ms, far beyond the timeout set below, so the error callback
            // gets status 0.
            server.answerAfter(3000, "/slow", 200, "text/plain", new byte[0]);
            ExtHttpConnection slow = request(server.url("/slow"), 0);
            slow.setTimeOut(0.5);
            slow.start();
            GameHost.runUntil(() -> GameHost.engineGot("ExtHttpConnection.jniCallLuaErrorCallback(0, Connection Timout)"));
        }

        // Binding to port 0 takes a free port, and closing the socket at once leaves that port
        // with nothing listening.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The URL has no scheme. The expectation below gives only the start of the message, after
        // status 0.
        request("127.0.0.1:" + closedPort + "/", 0).start();
        GameHost.runUntil(() -> GameHost.engineGot("ExtHttpConnection.jniCallLuaErrorCallback(0, Connection refused"));
    }
}
