package com.syronor.qsg;

import java.io.IOException;

import qsgserver.Server;

/**
 * The replacement web API server for the tests: one per run on 127.0.0.1, which the setting
 * qsg.server points the app at. HttpRepository takes its address once, so every test shares it.
 */
final class TestServer {
    private static Server server;

    private TestServer() {
    }

    static synchronized void start() throws IOException {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("qsg.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /**
     * Runs step while the server cannot be reached, then starts a new one on the same address
     * (its accounts and synced data start empty again).
     */
    static synchronized void unreachableDuring(Runnable step) throws IOException {
        int port = server.port();
        server.stop();
        try {
            step.run();
        } finally {
            server = Server.start(port);
        }
    }
}
