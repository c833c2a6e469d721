/*
 * Downloads an APK through the system DownloadManager into the app's external files Downloads
 * directory, then opens the package installer when that download completes. DownloadApk (or
 * UpdateApk, which supplies a fixed title and a true update flag) stores the activity and target
 * path in static fields, enqueues the request and passes the returned id to listener. listener
 * registers a receiver for download-complete broadcasts that reacts only to that id and calls
 * installNormal. installNormal resolves the file's URI, starts the install intent and reports a
 * path back to the stored activity. Each call overwrites the static state.
 */
package org.cocos2dx.javascript;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class UpdateAppUtil {

    /**
     * Replaced with a new receiver on every listener call.
     */
    public static BroadcastReceiver broadcastReceiver;
    /**
     * Set by DownloadApk; installNormal calls downloadFinishedCallback on it, so DownloadApk must
     * run before any install.
     */
    static AppActivity activity;
    /**
     * Built in DownloadApk as external files Downloads directory + "/" + ApkName + ".apk";
     * listener copies it into its receiver.
     */
    static String mApkFilePath;
    static boolean mUpdateFlag;

    //下载APK，可根据实际情况修改
    public static void DownloadApk(final AppActivity appActivity, String URL, String ApkName, String needTitle, Boolean UpdateFlag) {
        activity = appActivity;
        mUpdateFlag = UpdateFlag;
        DownloadManager.Request request = new
                DownloadManager.Request(Uri.parse(URL));
        //指定下载网络
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //指定下载文件的MIME类型
        request.setMimeType("application/vnd.android.package-archive");
        //设置在通知栏是否显示下载通知（下载进度），有 3 个值可选，
        // VISIBILITY_VISIBLE:             下载过程中可见，下载完后自动消失 （默认）
        // VISIBILITY_VISIBLE_NOTIFY_COMPLETED:   下载过程中和下载完成后均可见
        // VISIBILITY_HIDDEN:               始终不显示通知（需要添加权限 DOWNLOAD_WITHOUT_NOTIFICATION ）
        request.setNotificationVisibility(DownloadManager.Request.
                VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //在通知栏上显示下载文件的名字
        request.setTitle(needTitle);
        //在通知栏上显示下载的详细描述
        request.setDescription("正在下载" + needTitle + "...");
        //不允许在漫游网络下下载
        request.setAllowedOverRoaming(false);
        //其中一个方法，扫描广播，官方已过时。
        request.allowScanningByMediaScanner();

        /**
         *  在SD卡创建文件 ，
         *  必须在SD/Android/data/你的程序包名/files/  目录下 ，
         *  我们只需要指定下载的目录，
         *  创建可以 交给 DownloadManager.Request 的API
         */
        //指定下载路径和下载文件名
        mApkFilePath = appActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + ApkName + ".apk";
        Log.d("UpdateAppUtil", "mApkFilePath: " + mApkFilePath);
        // A file left at the same path is removed before the new request is queued; if deletion
        // fails, the request is still enqueued.
        File apkFile = new File(mApkFilePath);
        //检查是否已有同名文件
        if (apkFile.isFile()) {
            Log.d("UpdateAppUtil", "file.isFile(): true");
            //下载之前,先删除sdcard中有的相应文件  ，也可以根据自己需求来

            if (apkFile.exists()) {
                Log.d("UpdateAppUtil", "file.exists(): true");
                if (apkFile.delete()) {
                    Log.d("UpdateAppUtil", "file.delete(): " + "success");
                }
            }
        }
        // Both branches only log; the destination set below is the same either way.
        if (Environment.getExternalStorageState().equals(Environment.
                MEDIA_MOUNTED)) {
            String dir = Environment.getExternalStorageDirectory().
                    getAbsolutePath();
            Log.d("UpdateAppUtil", "dir: " + dir);
        } else {
            String filePath = appActivity.getFilesDir().getAbsolutePath();
            Log.d("UpdateAppUtil", "没有SD卡filePath:" + filePath);
        }
        // Names the same location as mApkFilePath, so the deletion check above and the download
        // refer to one file.
        request.setDestinationInExternalFilesDir(appActivity, Environment.DIRECTORY_DOWNLOADS, ApkName + ".apk");

        //用于对下载过程进行管理的服务,通过getSystemService(Context.DOWNLOAD_SERVICE)得到的
        DownloadManager manager = (DownloadManager) appActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载请求加入下载队列,加入下载队列后会给该任务返回一个long型的id
        //通过该id可以取消任务，重启任务等等
        Log.d("UpdateAppUtil", "start download");
        // enqueue returns the id that the receiver matches against completion broadcasts.
        listener(manager.enqueue(request), appActivity);
    }

    public static void UpdateApk(final AppActivity appActivity, String Url, String ChName) {
        DownloadApk(appActivity, Url, ChName, "火星战机", true);
    }

    /**
     * Download process listener
     */
    private static void listener(final long downloadId, final Context context) {
        //listener Download process
        Log.d("UpdateAppUtil", "start download listener");
        // Copied into a final local so that a later DownloadApk call changing the field does not
        // change this download's path.
        final String apkFilePath = mApkFilePath;
        IntentFilter filter = new
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context intentContext, Intent intent) {
                Log.d("broadcastReceiver", "onReceive Id:" + downloadId);
                // Defaults to -1 when the broadcast carries no id extra.
                long completedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.d("broadcastReceiver", "ID:" + completedDownloadId);
                // The filter receives completion broadcasts for every download, so only the id
                // from this enqueue leads to an install.
                if (completedDownloadId == downloadId) {
                    Log.d("broadcastReceiver", "installNormal ID:" + completedDownloadId);
                    installNormal(intentContext, apkFilePath, completedDownloadId);
                }
            }
        };
        context.registerReceiver(broadcastReceiver, filter);
    }

    private static void installNormal(Context context, String apkPath, long DownloadId) {

        String type = "application/vnd.android.package-archive";
        //创建一个打开文件的intent
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Log.d("installNormal", "Build.VERSION.SDK_INT > Build.VERSION_CODES.N");
            apkUri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(DownloadId);
            if (apkUri != null) {
                Log.d("installNormal", "apkUri path:" + apkUri.getPath());

                //关联intent的数据和类型
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, type);
            } else {
                // With no URI for the download, it returns before starting an intent or calling
                // the callback.
                return;
            }
        } else {//低版本uri
            apkUri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(DownloadId);
            if (apkUri == null) {
                return;
            }
            Log.d("installNormal2", "apkUri path:" + apkUri.getPath());
            // Only on this branch is apkPath replaced by the URI's path; on API 24+ the callback
            // gets the path built in DownloadApk.
            apkPath = apkUri.getPath();
            Log.d("installNormal2", "Uri.fromFile(new File(apkPath): " + Uri.fromFile(new File(apkPath)).getPath());
            apkUri = Uri.fromFile(new File(apkPath));
            intent.setDataAndType(apkUri, type);
        }
        context.startActivity(intent);
        // Runs after startActivity, so the callback fires once the installer has been launched,
        // whatever the user then does in it.
        activity.downloadFinishedCallback(apkPath);
    }
}
