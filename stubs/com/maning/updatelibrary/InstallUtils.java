// Stand-in (stubs/) for the updatelibrary APK updater: downloads an APK with progress and starts its install.
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class InstallUtils {
    private final Activity activity;
    private String apkUrl;
    private String apkPath;
    private DownloadCallBack callBack;

    private InstallUtils(Activity activity) {
        this.activity = activity;
    }

    public static InstallUtils with(Activity activity) {
        return new InstallUtils(activity);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startDownload() {
        final String url = apkUrl;
        final String path = apkPath;
        final DownloadCallBack cb = callBack;
        onMain(() -> {
            if (cb != null) {
                cb.onStart();
            }
        });
        Thread worker = new Thread(() -> {
            try {
                if (url == null || url.isEmpty() || path == null || path.isEmpty()) {
                    throw new IllegalArgumentException("APK url and path must be set");
                }
                download(url, path, cb);
                onMain(() -> {
                    if (cb != null) {
                        cb.onComplete(path);
                    }
                });
            } catch (final Exception e) {
                onMain(() -> {
                    if (cb != null) {
                        cb.onFail(e);
                    }
                });
            }
        }, "InstallUtils-download");
        worker.setDaemon(true);
        worker.start();
    }

    private static void download(String url, String path, final DownloadCallBack cb) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
            }
            final long total = connection.getContentLengthLong();
            long loaded = 0;
            long lastReport = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    long step = total > 0 ? loaded * 100 / total : loaded / (256 * 1024);
                    if (step != lastReport) {
                        lastReport = step;
                        final long current = loaded;
                        onMain(() -> {
                            if (cb != null) {
                                cb.onLoading(total, current);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            if (total > 0 && loaded != total) {
                file.delete();
                throw new IOException("Download ended at " + loaded + " of " + total + " bytes");
            }
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls();
        if (callBack == null) {
            return;
        }
        if (granted) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    public static void installAPK(Activity activity, String path, InstallCallBack callBack) {
        try {
            File file = new File(path);
            if (!file.isFile()) {
                throw new FileNotFoundException(path);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
            return;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        /**
         * This stub never calls cancle and has no way to stop a download, unlike the library,
         * which offers a cancel call that ends in cancle.
         */
        void cancle();
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }
}
