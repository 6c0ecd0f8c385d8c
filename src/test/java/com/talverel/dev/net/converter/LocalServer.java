/*
 * Runs a JDK HttpServer on a free loopback port, with one handler for every path. Tests put bodies
 * in before the client asks, build addresses with url(), read requests afterwards, and must
 * close() the server to release the port.
 */
package com.talverel.dev.net.converter;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HTTP server on this machine for the tests: a GET gets the body a test put under its path, else 404; a POST is
 * read and answered empty. Each request is kept as its method and the number of bytes it sent.
 */
class LocalServer implements AutoCloseable {
    /**
     * Both collections are concurrent because the handler runs on the server's threads while the
     * test thread fills bodies and reads requests.
     */
    final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 lets the system choose a free port, which url() reads back; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is drained before answering, so a GET normally records 0 and an
            // upload records its full size.
            int sent = exchange.getRequestBody().readAllBytes().length;
            requests.add(exchange.getRequestMethod() + " " + sent);
            byte[] body = exchange.getRequestMethod().equals("POST") ? new byte[0]
                    : bodies.get(exchange.getRequestURI().getPath());
            // With HttpServer, -1 means no body. A POST's empty array gives length 0, which means
            // a chunked reply that is simply closed.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges to finish.
        server.stop(0);
    }
}
