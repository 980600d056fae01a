/*
 * Serves every path on a loopback port. For each request it stores the body as UTF-8 text, waits
 * on the hold latch, then replies with the current status and response bytes. The fields are
 * volatile or copy-on-write because the handler runs on the server's threads while tests read and
 * change them.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** An HTTP server on 127.0.0.1 that records request bodies and answers with a set status and body. */
class LocalServer {
    final List<String> bodies = new CopyOnWriteArrayList<String>();
    volatile int status = 200;
    volatile byte[] response = new byte[0];
    /** Each answer waits for this latch, so a test can look at what happens meanwhile. */
    volatile CountDownLatch hold = new CountDownLatch(0);
    private final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 picks a free port; url() reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(new String(readAll(in), StandardCharsets.UTF_8));
                hold.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the reply is still sent.
                Thread.currentThread().interrupt();
            }
            // A length of -1 tells HttpServer there is no body; 0 would mean chunked.
            exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points StatisticsUploader at this server. */
    LocalServer receiveStatistics() throws Exception {
        Field field = StatisticsUploader.class.getDeclaredField("url");
        field.setAccessible(true);
        // The field is static, so it is set with a null target.
        field.set(null, url());
        return this;
    }

    void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
