package app.net;

import com.GalnoTec.QuotesForWhatsapp.Utilities.Glob;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.QuoteServer;

/**
 * Test helper: starts the stand-ins of the app's network jobs once per test JVM (all Robolectric tests share
 * one sandbox): the web service stand-in (stubs/server) on the port of GLOB_SERVER_URL, which glob-lib reads
 * too, and GreenMail (with glob-lib's mail account) on a free port, set as JavaMail's mail.smtp.host / port.
 */
public final class StandIns {

    public static final Path RECORDS = Paths.get("target/stand-ins/records.txt");
    public static GreenMail mail;
    static HttpServer server;

    public static synchronized void start() throws IOException {
        if (mail == null) {
            startServer();
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
            mail.setUser(Glob.senderMail, Glob.senderMail, Glob.password);
            mail.start();
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(port));
        }
    }

    public static synchronized void startServer() throws IOException {
        String url = System.getenv("GLOB_SERVER_URL");
        int port = URI.create(url == null ? "http://127.0.0.1:8089" : url).getPort();
        server = QuoteServer.start(port, Paths.get("stubs/server/data.txt"), RECORDS);
    }

    public static synchronized void stopServer() {
        server.stop(0);
    }
}
