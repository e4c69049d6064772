/*
 * Runs an HTTP server on the loopback address at a port the OS picks, for tests of the game's
 * network code. Each answer or answerAfter call registers a handler for a path; the handler
 * records the exchange and its UTF-8 request body in the two shared lists, then replies with a
 * fixed status, content type, extra headers and body. The url method builds host, port and path
 * for the client, and encrypt and gzip build response bodies in the forms the client decodes.
 * Since the class is AutoCloseable, try-with-resources stops the server at the end of a test.
 */
package com.minelor.spartanwar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A game server on this machine for the engine's HTTP requests; it records what it is sent. */
public class LocalServer implements AutoCloseable {
    /**
     * Sixteen ASCII characters give sixteen key bytes, an AES-128 key; SecurityTest sets this same
     * value as the engine's key property so both sides encrypt alike.
     */
    public static final String AES_KEY = "0123456789abcdef";

    private final HttpServer server;
    /**
     * Handlers append from the pool threads while the test thread reads, so these are
     * copy-on-write lists.
     */
    public final List<HttpExchange> requests = new CopyOnWriteArrayList<>();
    public final List<String> bodies = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        // Port 0 lets the OS choose a free port, which url reads back; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // With its own pool, a handler sleeping in answerAfter holds only its own thread instead
        // of the server's dispatcher thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void answer(String path, int status, String contentType, byte[] body, String... headers) {
        answerAfter(0, path, status, contentType, body, headers);
    }

    /**
     * Extra headers come as name, value pairs, e.g. "Set-Cookie", "a=1". HttpServer refuses a
     * second context for a path it already has, so each path is answered once per server.
     */
    public void answerAfter(long millis, String path, int status, String contentType, byte[] body, String... headers) {
        server.createContext(path, (HttpHandler) exchange -> {
            try {
                // The wait comes before recording, so a delayed request shows up in requests only
                // after the delay; an interrupted wait returns with nothing recorded or sent.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                return;
            }
            requests.add(exchange);
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            for (int i = 0; i < headers.length; i += 2) {
                exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
            }
            // Set after the extra headers, so it replaces any Content-Type passed among them.
            exchange.getResponseHeaders().set("Content-Type", contentType);
            // The length is fixed in advance; an empty body passes 0, which this API takes as a
            // chunked body of unknown length, ended when the stream closes.
            exchange.sendResponseHeaders(status, body.length);
            // Closing the response stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** AES-128-CBC with a zero IV under the shared key, then Base64: the game's encryption. */
    public static byte[] encrypt(byte[] plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key and IV are fixed, so equal input always gives equal output, which lets a test
        // compare the client's result byte for byte.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(), "AES"), new IvParameterSpec(new byte[16]));
        // PKCS5 padding rounds up to whole 16-byte blocks: the 12-byte {"gold":100} becomes 16
        // bytes, then 24 Base64 characters.
        return java.util.Base64.getEncoder().encode(cipher.doFinal(plain));
    }

    public static byte[] gzip(byte[] plain) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer; reading bytes before the close would give a
        // truncated archive.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(plain);
        }
        return bytes.toByteArray();
    }

    @Override
    public void close() {
        // A delay of 0 stops at once without waiting for exchanges still in progress.
        server.stop(0);
    }
}
