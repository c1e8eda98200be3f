/*
 * One shared instance holds the settings its chained setters store. startDownLoad, called after
 * setContext and setDownLoadURL, copies the URL's bytes on a new thread into updateVersion under
 * external storage, named by the URL's last path segment, and posts a notification only when the
 * copy finishes without an exception.
 */
package androidkun.com.versionupdatelibrary.entity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the version-update library (not served here), with only the members the app calls:
 * downloads the APK in the background to &lt;external storage&gt;/updateVersion/&lt;file name of the
 * URL&gt; and tells the user in a notification when it is there.
 */
public class VersionUpdateConfig {
    private static final VersionUpdateConfig INSTANCE = new VersionUpdateConfig();

    private Context context;
    private String downLoadURL;
    private String newVersion;
    private int smallIconRes;
    private String notificationTitle;

    public static VersionUpdateConfig getInstance() {
        return INSTANCE;
    }

    public VersionUpdateConfig setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public VersionUpdateConfig setDownLoadURL(String url) {
        downLoadURL = url;
        return this;
    }

    public VersionUpdateConfig setNewVersion(String version) {
        newVersion = version;
        return this;
    }

    public VersionUpdateConfig setNotificationIconRes(int res) {
        return this;
    }

    public VersionUpdateConfig setNotificationSmallIconRes(int res) {
        smallIconRes = res;
        return this;
    }

    public VersionUpdateConfig setNotificationTitle(String title) {
        notificationTitle = title;
        return this;
    }

    /** The file the download goes to. */
    private File getDownLoadFile() {
        return new File(Environment.getExternalStorageDirectory() + "/updateVersion",
                Uri.parse(downLoadURL).getLastPathSegment());
    }

    public void startDownLoad() {
        File file = getDownLoadFile();
        new Thread(() -> {
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(downLoadURL).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("update", notificationTitle,
                    NotificationManager.IMPORTANCE_DEFAULT));
            manager.notify(1, new Notification.Builder(context, "update")
                    .setSmallIcon(smallIconRes)
                    .setContentTitle(notificationTitle)
                    .setContentText(newVersion + " 下载完成")
                    .build());
        }).start();
    }
}
