// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * GET /app/&lt;module&gt;/&lt;action&gt;?code=&lt;URL-encoded Base64 of AES/ECB/PKCS5 JSON&gt;,
 * answered with {"code":200,"msg":"...","data":{...}}. Each feature class puts its endpoints
 * into the route table under "module/action"; every call runs while holding the store's lock.
 * Other paths are Qiniu's: form uploads and the files they stored (UploadApi).
 */
public class ApiServer {

    /** One endpoint: reads the request and returns the reply, or throws Fail to refuse. */
    interface Endpoint {
        Reply handle(Req req);
    }

    /** msg is shown to the user; data holds only strings, lists and nested maps. */
    record Reply(String msg, Map<String, Object> data) {
    }

    /** A refusal: answered as envelope code 400 with this Chinese message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.US_ASCII);
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final UploadApi uploads = new UploadApi(store);
    private HttpServer http;
    private ExecutorService pool;

    public ApiServer() {
        new AccountApi(store).register(routes);
        new FriendApi(store).register(routes);
        new GroupApi(store).register(routes);
        new ProfileApi(store).register(routes);
        uploads.register(routes);
        new StartApi(store, this).register(routes);
        new SignApi(store).register(routes);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.pool);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The register code last sent to this phone, as the user would read it from the SMS. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API server stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/app/") && uploads.serve(ex)) {
            return;
        }
        Endpoint endpoint = path.startsWith("/app/") ? routes.get(path.substring(5)) : null;
        int status = 200;
        Map<String, Object> body;
        try {
            if (endpoint == null) {
                status = 404;
                body = envelope(404, "接口不存在", obj());
            } else {
                JsonObject params = decode(ex.getRequestURI().getRawQuery());
                System.out.println(path + " " + params);
                synchronized (store) {
                    Reply reply = endpoint.handle(new Req(params, store));
                    body = envelope(200, reply.msg(), reply.data());
                }
            }
        } catch (Fail f) {
            body = envelope(400, f.getMessage(), obj());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = envelope(500, "服务器错误", obj());
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reverses the app's AESUtil + URLEncoder on the raw "code" query value. */
    private static JsonObject decode(String rawQuery) {
        try {
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                if (pair.startsWith("code=")) {
                    String text = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8).replaceAll("\\s", "");
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
                    byte[] plain = cipher.doFinal(Base64.getDecoder().decode(text));
                    return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
                }
            }
        } catch (Exception e) {
            System.out.println("undecodable request: " + e);
        }
        throw new Fail("请求参数错误");
    }

    private static Map<String, Object> envelope(int code, String msg, Map<String, Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** A JSON object from key, value pairs: maps and lists stay, every other value becomes a string. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            m.put((String) kv[i], v instanceof Map || v instanceof List ? v : String.valueOf(v));
        }
        return m;
    }
}
