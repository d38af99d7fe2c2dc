/*
 * Stand-in for the player stats server (com.baidu.cloud.media.player.stats.StatReporter's
 * endpoints), which can't be had here: NOT the real server. A local HTTP server (JDK HttpServer on
 * 127.0.0.1) that takes the gzip JSON reports StatReporter.post sends, keeps each by its path and
 * answers 200; StatReporter reaches it through the system property stats.server.
 */
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class StatsStandInServer {

    /** One report as received: its path and its JSON, unzipped */
    public static class Report {
        public final String path;
        public final String json;

        Report(String path, String json) {
            this.path = path;
            this.json = json;
        }
    }

    private final HttpServer mHttp;
    private final List<Report> mReports = new ArrayList<>();

    /** Starts on a free port of 127.0.0.1 */
    public StatsStandInServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    /** e.g. http://127.0.0.1:40123, the value for stats.server */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    /** The reports received so far, in order */
    public synchronized List<Report> reports() {
        return new ArrayList<>(mReports);
    }

    public void stop() {
        mHttp.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = new GZIPInputStream(exchange.getRequestBody());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        synchronized (this) {
            mReports.add(new Report(exchange.getRequestURI().getPath(), body.toString(StandardCharsets.UTF_8.name())));
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
