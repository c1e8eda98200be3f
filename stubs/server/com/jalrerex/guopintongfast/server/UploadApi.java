// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import static com.jalrerex.guopintongfast.server.ApiServer.obj;

/**
 * Qiniu in place of its cloud: get_qiniu_token hands out an upload token, POST / takes
 * the SDK's multipart form upload (file, token, crc32, key optional), GET /&lt;key&gt; serves the file.
 */
class UploadApi {

    static final String BUCKET = "guopintong";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    private final Store store;

    UploadApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Endpoint> routes) {
        routes.put("rongyun_user/get_qiniu_token", this::token);
    }

    /** "ak:sign:" + URL-safe Base64 of the put policy, valid for an hour; the SDK never checks the signature. */
    private ApiServer.Reply token(Req r) {
        r.me();
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + deadline + "}";
        String token = "stand-in-ak:" + UUID.randomUUID() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        store.uploadTokens.put(token, deadline);
        return new ApiServer.Reply("获取成功", obj("token", token));
    }

    /** An upload (POST /) or a stored file (GET /key); false when the request is neither. */
    boolean serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod()) && "/".equals(path)) {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, Object> reply;
            int status;
            synchronized (store) {
                reply = new HashMap<>();
                status = upload(ex.getRequestHeaders().getFirst("Content-Type"), body, reply);
            }
            ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
            send(ex, status, "application/json; charset=utf-8", ApiServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        byte[] file;
        synchronized (store) {
            file = store.files.get(path.substring(1));
        }
        if ("GET".equals(ex.getRequestMethod()) && file != null) {
            send(ex, 200, "image/jpeg", file);
            return true;
        }
        return false;
    }

    /** Qiniu's answers: 200 {key, hash}; 400 bad form, 401 bad or expired token, 406 crc32 mismatch. */
    private int upload(String contentType, byte[] body, Map<String, Object> reply) {
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b >= 0) {
            // ISO-8859-1 keeps every byte as one char, so the file's bytes survive the split.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + contentType.substring(b + 9).replace("\"", ""))) {
                int end = part.indexOf("\r\n\r\n");
                Matcher m = NAME.matcher(end < 0 ? "" : part.substring(0, end));
                if (m.find() && part.endsWith("\r\n")) {
                    String value = part.substring(end + 4, part.length() - 2);
                    if (m.group(3) != null && "file".equals(m.group(1))) {
                        file = value.getBytes(StandardCharsets.ISO_8859_1);
                    } else {
                        fields.put(m.group(1), value);
                    }
                }
            }
        }
        Long deadline = store.uploadTokens.get(fields.getOrDefault("token", ""));
        if (file == null) {
            reply.put("error", "file not specified");
            return 400;
        }
        if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
            reply.put("error", "bad token");
            return 401;
        }
        CRC32 crc = new CRC32();
        crc.update(file);
        if (fields.containsKey("crc32") && !fields.get("crc32").equals(String.valueOf(crc.getValue()))) {
            reply.put("error", "crc32 not match");
            return 406;
        }
        String hash = etag(file);
        String key = fields.getOrDefault("key", hash);
        store.files.put(key, file);
        reply.put("key", key);
        reply.put("hash", hash);
        return 200;
    }

    /** Qiniu's hash of a file up to 4 MB: URL-safe Base64 of 0x16 and the SHA-1 of its bytes. */
    private static String etag(byte[] file) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            byte[] tagged = new byte[21];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, 20);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
