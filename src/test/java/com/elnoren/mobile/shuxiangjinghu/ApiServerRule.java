package com.elnoren.mobile.shuxiangjinghu;

import android.os.AsyncTask;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.server.StandInServer;

/** Runs the stand-in web API server for a test, answering from the responses that the test gives it. */
public class ApiServerRule extends ExternalResource {

    private File root;
    private StandInServer server;

    @Override
    protected void before() throws IOException {
        root = Files.createTempDirectory("api").toFile();
        server = StandInServer.start(root);
    }

    /**
     * Lets the tasks that the test left on the app's serial task executor end while the server still answers,
     * so that none of them answers into, or holds up, a later test.
     */
    @Override
    protected void after() {
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        try {
            drained.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop();
    }

    /** Answers http://host/path (any query) with body. */
    public void respond(String host, String path, String body) throws IOException {
        File file = new File(new File(root, host), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body.getBytes("UTF-8"));
        }
    }
}
