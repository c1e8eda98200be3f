// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.jalrerex.guopintongfast.server.ApiServer.obj;

/**
 * The app's start: the splash photo (a placeholder the server serves itself) and the version on
 * offer with its APK, which the server serves too.
 */
class StartApi {
    private final Store store;
    private final ApiServer server;

    StartApi(Store store, ApiServer server) {
        this.store = store;
        this.server = server;
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2F7CF6));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        store.files.put("splash.png", png.toByteArray());
        store.files.put("weilexin.apk", "APK".getBytes());
    }

    void register(Map<String, ApiServer.Endpoint> routes) {
        routes.put("member/qidong", r -> new ApiServer.Reply("获取成功",
                obj("video_type", "1", "info", obj("photo", server.baseUrl() + store.splashPhoto))));
        routes.put("my_config/update_version", r -> new ApiServer.Reply("获取成功", obj("info", obj(
                "version", store.appVersion, "is_updates", store.forcedUpdate ? "1" : "0", "is_url", "1", "is_ben", "1",
                "intro", "修复已知问题，提升稳定性", "web_url", server.baseUrl() + "weilexin.apk",
                "url", server.baseUrl() + "weilexin.apk"))));
    }
}
