/*
 * Sends one GET through ExtHttpConnection to a LocalServer that answers with JSON encrypted under
 * the key set in the system property. It waits for the engine's JSON callback, then checks the
 * request the server recorded.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.spartanwar.utils.network.ExtHttpConnection;

/** The engine's request to the game server: an encrypted JSON answer reaches Lua decrypted. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    @Test
    public void anEncryptedJsonAnswerReachesTheEngine() throws Exception {
        System.setProperty("kingsempire.aes.key", LocalServer.AES_KEY);
        GameHost.startGame();
        try (LocalServer server = new LocalServer()) {
            server.answer("/login", 200, "application/json", LocalServer.encrypt("{\"gold\":100}".getBytes()));

            ExtHttpConnection connection = new ExtHttpConnection(server.url("/login"), "login");
            // Mode 0 and format 0 are given as raw numbers, and the method given in lower case
            // arrives as GET.
            connection.setRequestMode(0);
            connection.setRequestMethod("get");
            connection.setRequsetFormat(0);
            connection.setTimeOut(5);
            connection.setHasCommonCallBack(true);
            connection.start();

            GameHost.runUntil(() -> GameHost.engineGot("ExtHttpConnection.jniCallLuaJsonCallback(200, {\"gold\":100})"));
            HttpExchange request = server.requests.get(0);
            assertEquals("GET", request.getRequestMethod());
            // The connection adds a channel header, here 0_0_001.
            assertEquals("0_0_001", request.getRequestHeaders().getFirst("channel"));
        }
    }
}
