package com.rendavik;

import com.rendavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;

/** A job's test: the host (Host.start) runs before each test, and its server stops after it. */
public abstract class HostedTest {

    protected StubServer server;

    @Before
    public void startHost() throws Exception {
        server = Host.start();
    }

    @After
    public void stopHost() {
        server.stop();
    }
}
