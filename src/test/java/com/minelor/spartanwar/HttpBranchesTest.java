/*
 * Checks which engine callback each kind of answer reaches. The request helper builds a connection
 * from a LocalServer path, mode, method and format. expect waits until GameHost has recorded the
 * named ExtHttpConnection call, so the requests run one after another against one server and one
 * AES key.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.spartanwar.utils.network.ExtHttpConnection;
import com.minelor.spartanwar.utils.network.RequestFormat;
import com.minelor.spartanwar.utils.network.RequestMode;

/** The request modes and answer formats that ExtHttpConnection tells apart. */
@RunWith(RobolectricTestRunner.class)
public class HttpBranchesTest {

    /**
     * The path is used both for the server URL and as the constructor's second argument; every
     * request gets a timeout of 5 and the common callback.
     */
    private static ExtHttpConnection request(LocalServer server, String path, RequestMode mode, String method, RequestFormat format) {
        ExtHttpConnection connection = new ExtHttpConnection(server.url(path), path);
        connection.setRequestMode(mode.value());
        connection.setRequestMethod(method);
        connection.setRequsetFormat(format.value());
        connection.setTimeOut(5);
        connection.setHasCommonCallBack(true);
        return connection;
    }

    private static void expect(String callback) throws InterruptedException {
        GameHost.runUntil(() -> GameHost.engineGot("ExtHttpConnection." + callback));
    }

    @Test
    public void formatsModesAndStatusesReachTheirCallbacks() throws Exception {
        // The system property holds the key that LocalServer.encrypt uses, so encrypted answers in
        // the normal mode can be decrypted.
        System.setProperty("kingsempire.aes.key", LocalServer.AES_KEY);
        GameHost.startGame();
        try (LocalServer server = new LocalServer()) {
            byte[] json = "{\"army\":7}".getBytes();
            server.answer("/plain", 200, "application/json", json);
            request(server, "/plain", RequestMode.EXT_HTTP_MODE_NOT_ENCRYPT, "GET", RequestFormat.EXT_HTTP_JSON).start();
            expect("jniCallLuaJsonCallback(200, {\"army\":7})");

            // An answer that is not encrypted fails in the normal mode.
            request(server, "/plain", RequestMode.EXT_HTTP_MODE_NORMAL, "GET", RequestFormat.EXT_HTTP_JSON).start();
            // The status stays 200; only the callback and its message show that the plain body
            // could not be read as encrypted JSON.
            expect("jniCallLuaErrorCallback(200, Connection get null json, maybe AES Decryption Error)");

            // The body is gzipped, then encrypted, and marked with a Zip header. With the unknown
            // format it is decrypted and unzipped, and its application/json type sends it to the
            // JSON callback.
            server.answer("/zipped", 200, "application/json", LocalServer.encrypt(LocalServer.gzip("{\"zip\":1}".getBytes())), "Zip", "zip");
            request(server, "/zipped", RequestMode.EXT_HTTP_MODE_NORMAL, "GET", RequestFormat.EXT_HTTP_UNKNOWN).start();
            expect("jniCallLuaJsonCallback(200, {\"zip\":1})");

            // This body is gzipped but not encrypted, yet in the normal mode with the text format
            // it still arrives unzipped at the text callback.
            server.answer("/zipped.txt", 200, "text/plain", LocalServer.gzip("zipped text".getBytes()), "Zip", "zip");
            request(server, "/zipped.txt", RequestMode.EXT_HTTP_MODE_NORMAL, "GET", RequestFormat.EXT_HTTP_TEXT).start();
            expect("jniCallLuaTextCallback(200, zipped text)");

            // The standard Content-Encoding gzip header also unzips, and text/xml with the unknown
            // format goes to the text callback.
            server.answer("/news.xml", 200, "text/xml", LocalServer.gzip("<news/>".getBytes()), "Content-Encoding", "gzip");
            request(server, "/news.xml", RequestMode.EXT_HTTP_MODE_NORMAL, "GET", RequestFormat.EXT_HTTP_UNKNOWN).start();
            expect("jniCallLuaTextCallback(200, <news/>)");

            server.answer("/flag.png", 200, "image/png", new byte[] {1, 2, 3, 4, 5});
            request(server, "/flag.png", RequestMode.EXT_HTTP_MODE_NORMAL, "GET", RequestFormat.EXT_HTTP_UNKNOWN).start();
            // Binary answers are reported by their size, here the five bytes sent.
            expect("jniCallLuaBinaryCallback(200, 5 bytes)");

            server.answer("/missing", 404, "text/plain", "no such page".getBytes());
            request(server, "/missing", RequestMode.EXT_HTTP_MODE_NORMAL, "GET", RequestFormat.EXT_HTTP_UNKNOWN).start();
            // A 404 does not go to the error callback; its status and body reach the text
            // callback.
            expect("jniCallLuaTextCallback(404, no such page)");

            server.answer("/rename", 200, "text/plain", "renamed".getBytes());
            // The method is given in lower case; the checks below show it sent as POST, with the
            // body from setRequestBody unchanged.
            ExtHttpConnection post = request(server, "/rename", RequestMode.EXT_HTTP_MODE_NORMAL, "post", RequestFormat.EXT_HTTP_TEXT);
            post.setRequestBody("name=king");
            post.start();
            expect("jniCallLuaTextCallback(200, renamed)");
            assertEquals("POST", server.requests.get(server.requests.size() - 1).getRequestMethod());
            assertEquals("name=king", server.bodies.get(server.bodies.size() - 1));
        }
    }
}
