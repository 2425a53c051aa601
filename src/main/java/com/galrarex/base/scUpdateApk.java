/*
 * Starts an asynchronous OkHttp download of url into update.apk under the app's external downloads
 * folder, replacing any earlier file of that name. Only when the body has been fully written does
 * it move to the UI thread and open the package installer with the file. A failed request, an
 * error HTTP status or an I/O error is just logged, and nothing is installed.
 */
package com.galrarex.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an APK into the app's download folder and hands it to the package installer.
 */
public class scUpdateApk {
    private static final String TAG = "scUpdateApk";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final String APK_NAME = "update.apk";

    public static void upDateApk(final Activity activity, final String url) {
        // The path is fixed before the request starts and shared by both callbacks.
        final File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the callbacks on OkHttp's worker thread, so the activity is only touched
        // through runOnUiThread below.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "download failed: " + url + " http " + response.code());
                        return;
                    }
                    // The download folder may not exist yet on first use.
                    apk.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8192-byte chunks until read returns -1 at the end of the body.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                    return;
                } finally {
                    // Closing the response releases its connection on every path, including the
                    // early return for an error status.
                    response.close();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        install(activity, apk);
                    }
                });
            }
        });
    }

    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7 a file:// uri may not leave the app: the installer reads it through
        // the app's FileProvider (authority <package>.fileprovider).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK starts the installer in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
