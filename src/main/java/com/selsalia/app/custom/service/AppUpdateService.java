/*
 * Downloads an APK in the background, shows its progress in a notification, and then opens the
 * file for installation. onStart reads the download URL and starts NetThread, whose downLoadFile
 * streams the response into a file while posting messages to the main-thread handler. The handler
 * turns what=0 into a refreshed progress notification, what=2 into a toast, and what=1 into
 * cancelling the notification and launching the installer. The worker thread writes progress and
 * fileLength, and the handler reads them when it rebuilds the notification.
 */
package com.selsalia.app.custom.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.SoftUpdateActivity;
import com.selsalia.app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 通过后台service完成app新版本下载，并升级在通知栏Notification显示下载进度
 */
public class AppUpdateService extends Service {
    private NotificationManager manager;
    private String url;
    private int progress = 0;
    private int fileLength = 0;

    /**
     * Created during service construction on the main thread, so messages from the download thread
     * are handled there, where notifications, toasts and startActivity are issued.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showDownloadDialog();
                    break;
                case 1:
                    // Id 12 matches the notify call in showDownloadDialog; when the download
                    // failed and the file is null, this cancellation is all that happens.
                    manager.cancel(12);
                    File file = (File) msg.obj;
                    if (file != null) {
                        openFile(file);
                    }
                    break;
                case 2:
                    Toast.makeText(AppUpdateService.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    class NetThread implements Runnable {
        public void run() {
            // Runs the whole blocking download off the main thread and always reports its outcome
            // as what=1, with the file or null.
            File file = downLoadFile(url);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = file;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A null intent carries no URL, so nothing is started; otherwise the byte counter restarts
        // at zero for the new download.
        if (intent != null) {
            progress = 0;
            url = intent.getStringExtra("downloadUrl");
            new Thread(new NetThread()).start();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private void showDownloadDialog() {
        /* 定义Notifcation的各种属性 */
        Notification notification = new Notification(android.R.drawable.stat_sys_download, "开始下载", System.currentTimeMillis());
        notification.icon = android.R.drawable.stat_sys_download;
        notification.contentView = new RemoteViews(getPackageName(), R.layout.app_update);
        // Progress is counted in bytes: with fileLength 400000 and progress 120000 the bar is 30%
        // full.
        notification.contentView.setProgressBar(R.id.pb, fileLength, progress, false);
        notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                SoftUpdateActivity.class), 0);
        // Reusing id 12 replaces the earlier notification on each refresh rather than stacking new
        // ones.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(12, notification);
    }

    /**
     * 打开APK安装文件
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 从服务器端获取下载包
     * @param urlStr
     */
    protected File downLoadFile(String urlStr) {
        // The timestamp prefix gives each download a distinct file name.
        String filename = System.currentTimeMillis() + "update.apk";
        String FILEPATH;
        // Uses the external storage path when it is mounted, otherwise the app data path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            FILEPATH = Constants.APK_SD_PATH;
        } else {
            FILEPATH = Constants.APK_DATA_PATH;
        }
        File updateFilePath = new File(FILEPATH + File.separator + "app");
        // A missing app folder is created; an existing one is passed to FileUtil.delectDirs before
        // the new file is opened in it.
        if (!updateFilePath.exists()) {
            updateFilePath.mkdirs();
        } else {
            FileUtil.delectDirs(FILEPATH + File.separator + "app");
        }
        File updateFile = new File(FILEPATH + File.separator + "app" + File.separator + filename);
        try {
            URL url = new URL(urlStr);
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(updateFile);
                byte[] buf = new byte[1024 * 40];
                double count = 0;
                conn.connect();
                // Any status below 400 counts as success; the content length is read first so the
                // first progress notification already has its maximum.
                if (conn.getResponseCode() < 400) {
                    fileLength = conn.getContentLength();
                    handler.sendEmptyMessage(0);
                    // count stays 0, so the loop ends only when a read returns no bytes or the
                    // stream is null.
                    while (count <= 100) {
                        try {
                            // Pauses 50 ms before each read of up to 40 KB, so a 400 KB file takes
                            // at least ten reads and half a second.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (is != null) {
                            int numRead = is.read(buf);
                            if (numRead <= 0) {
                                break;
                            } else {
                                fos.write(buf, 0, numRead);
                                progress += numRead;
                                // Each written chunk triggers a notification refresh with the
                                // updated byte count.
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    handler.obtainMessage(2, "响应码：400，请求出错").sendToTarget();
                    // Every error path sets updateFile to null, which makes the handler's what=1
                    // case skip the installer.
                    updateFile = null;
                }
                conn.disconnect();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                handler.obtainMessage(2, "下载失败，请重试").sendToTarget();
                updateFile = null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.obtainMessage(2, "下载失败，请重试").sendToTarget();
            updateFile = null;
        }
        return updateFile;
    }

}
