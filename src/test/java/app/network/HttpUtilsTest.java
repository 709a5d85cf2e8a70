package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.server.BackendServer;

/** The app's own HTTP helpers against the backend stand-in on this machine. */
public class HttpUtilsTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsAFileAndReportsItsFullLength() throws Exception {
        File target = File.createTempFile("update", ".apk");
        AtomicLong last = new AtomicLong(-1);
        assertTrue(HttpUtils.downloadFile(server.url() + "/media/app.apk", "ShowTvApplication", target,
                (read, total) -> last.set(read)));
        byte[] expected;
        try (InputStream in = BackendServer.class.getResourceAsStream("/stubs/server/media/app.apk")) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
        assertEquals(expected.length, last.get());
        assertFalse(HttpUtils.downloadFile(server.url() + "/media/missing.apk", null, target, (r, t) -> { }));
    }

    @Test
    public void publicAddressAndNamesResolveThroughTheConfiguredServices() throws Exception {
        assertEquals("127.0.0.1", HttpUtils.fetchPublicIp("ShowTvApplication").trim());
        // a name only the stand-in's DNS-over-HTTPS table knows
        InetAddress address = DnsOverHttps.getInstance().lookup("backend.stand-in.test").get(0);
        assertEquals("127.0.0.1", address.getHostAddress());
    }
}
