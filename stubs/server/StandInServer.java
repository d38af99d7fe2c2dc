/*
 * Stand-in for the gst app's backend: NOT the real server. A local HTTP server (JDK HttpServer on
 * 127.0.0.1) answering the paths the app sends; the app reaches it through the system property
 * gst.server (see com.brinetor.app.net.NetController). Run alone:
 *   mvn -q compile exec:java -Dexec.mainClass=server.StandInServer -Dexec.arguments=8080
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替身服务的 HTTP 一侧：解析查询串、表单和 multipart，交给 {@link Backend} 的路由表，
 * 以 JSON 应答；上传的图片、APK 和短链接按路径直接返回。未知路径 404。
 * 数据文件默认 stubs/server/data.json（相对工作目录），可用系统属性 gst.server.data 指定。
 */
public class StandInServer {

    private static final Pattern NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^Content-Type:\\s*(\\S+)");

    private final HttpServer mHttp;
    private final String mBaseUrl;
    private final Backend mBackend;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    private StandInServer(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mBaseUrl = "http://127.0.0.1:" + mHttp.getAddress().getPort();
        mBackend = new Backend(loadData(), mBaseUrl);
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    /** 在本机端口上启动（0 = 任一空闲端口），状态每次从 data.json 重新载入 */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 例如 http://127.0.0.1:8080（无结尾斜杠），即 gst.server 的取值 */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** 某张表（data.json 中的数组）的当前各行，供测试读取替身的状态 */
    public java.util.List<JsonObject> table(String name) {
        return mBackend.table(name);
    }

    /** 发给该手机号的短信验证码（type 如 regcode） */
    public String smsCode(String phone, String type) {
        return mBackend.smsCode(phone, type);
    }

    /** 改配置中的一项（如 version_number、update），此后的 configInfo 应答即用新值 */
    public void setConfig(String key, String value) {
        synchronized (mBackend) {
            mBackend.config(key, value);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("gst stand-in server: " + server.getBaseUrl() + "  (routes: " + server.mBackend.routes.size() + ")");
        Thread.currentThread().join();
    }

    private static JsonObject loadData() throws IOException {
        String path = System.getProperty("gst.server.data", "stubs/server/data.json");
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            synchronized (mBackend) {
                byte[] file = mBackend.files.get(path);
                if (file != null) {
                    send(ex, 200, mBackend.fileTypes.get(path), file);
                    return;
                }
                String target = mBackend.shortLinks.get(path);
                if (target != null) {
                    ex.getResponseHeaders().set("Location", target);
                    send(ex, 302, "text/plain", new byte[0]);
                    return;
                }
                Backend.Handler handler = mBackend.routes.get(path);
                if (handler == null) {
                    send(ex, 404, "application/json; charset=utf-8",
                            ("{\"error_code\":\"404\",\"msg\":\"no such path: /" + path + "\"}").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Backend.Req req = new Backend.Req();
                parseForm(ex.getRequestURI().getRawQuery(), req);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(ex.getRequestBody());
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), req);
                } else if (body.length > 0) {
                    parseForm(new String(body, StandardCharsets.UTF_8), req);
                }
                JsonObject res = mBackend.call(handler, req);
                send(ex, 200, "application/json; charset=utf-8", mGson.toJson(res).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // 资源页 gs/article.html（file://）用 XHR 取文章
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Backend.Req req) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                req.p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data：带 filename 的部分是上传的文件，其余是普通字段 */
    private static void parseMultipart(byte[] body, String boundary, Backend.Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // 跳过 CRLF（或结尾的 "--"）
            int headerEnd = indexOf(body, blank, start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + blank.length);
            if (next < 0) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + blank.length, Math.max(headerEnd + blank.length, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (filename.find()) {
                Matcher type = TYPE.matcher(headers);
                req.fileName = filename.group(1);
                req.fileType = type.find() ? type.group(1) : null;
                req.file = content;
            } else if (name.find()) {
                req.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
