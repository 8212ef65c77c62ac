/*
 * Runs the in-app update flow. updateVerion compares the server version with the installed one
 * and, if newer, posts DOWNLOAD_DIALOG to mHandler, which shows the notice dialog. Accepting it
 * opens a download dialog and starts a background thread that streams the APK into the external
 * Download folder. The thread posts status messages that the Handler turns into dialog title and
 * progress bar updates. When the download finishes, the Handler launches the installer and exits
 * the process. The thread writes count, length, progress and mSavePath, and the Handler reads
 * them.
 */
package com.lorvevel.sdkforunity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class SAUpdate {

    private static final String TAG = "waramini";
    /* 下载状态消息 */
    private static final int DOWNLOAD_CONNCET = 1;
    private static final int DOWNLOAD_READ_FILE_SIZE = 2;
    private static final int DOWNLOAD_ING = 3;
    private static final int DOWNLOAD_FINISH = 4;
    private static final int DOWNLOAD_FAILED = 5;
    /**
     * Posted by updateVerion; the other codes come from the download thread.
     */
    private static final int DOWNLOAD_DIALOG = 6;

    private Context context;
    /* 更新进度条 */
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    /* 文件保存路径 */
    private String mSavePath;
    /**
     * Percent complete, 0–100, written by the download thread for the progress bar.
     */
    private int progress = 0;
    /**
     * Set by the stop button; the download loop checks it after each chunk.
     */
    private boolean cancelUpdate = false;

    public String m_strDownLoadUrl;
    public String m_strUpdateTitle;
    public String m_strUpdateInfo;
    public String m_NewVersion = "";
    public String m_CurVersion = "";
    public String m_strApkName;
    public boolean m_bMust = false;
    public boolean m_bHaveUpdate = false;

    /**
     * Content-Length reported by the server, or -1 when the server does not send one.
     */
    private int length;
    /**
     * Bytes read so far, used for the percentage shown in the title.
     */
    private int count;


    /**
     * A no-argument Handler binds to the looper of the thread that constructs SAUpdate, so all
     * dialog work runs there and never on the download thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD_ING:
                    String strInfo = "已更新：";
                    DecimalFormat df = new DecimalFormat("##0.0");
                    // For example, count 512000 of length 2048000 shows 25.0%.
                    strInfo += df.format((float)count / length * 100f) + "%";
                    mDownloadDialog.setTitle(strInfo);
                    if(mProgress != null) {
                        mProgress.setProgress(progress);
                    } else {
                        Log.d(TAG,"[MJ_update] mProgress is null");
                    }
                    break;
                case DOWNLOAD_CONNCET:
                    mDownloadDialog.setTitle("正在连接下载服务");
                    break;
                case DOWNLOAD_READ_FILE_SIZE:
                    mDownloadDialog.setTitle("正在读取文件大小");
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    mDownloadDialog.dismiss();
                    installApk();
                    break;
                case DOWNLOAD_FAILED:
                    mDownloadDialog.setTitle("下载失败");
                    break;
                case DOWNLOAD_DIALOG:
                    showNoticeDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Also used to build AlertDialogs and start the installer, so it needs to be an Activity
     * context.
     */
    public SAUpdate(Context context) {
        this.context = context;
    }



    /**
     * 下载apk
     */

    private void downloadApk() {
        // Each call starts a new thread.
        new downloadApkThread().start();
    }

    /**
     * 下载文件线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // Uses the Download folder under the external storage root. If storage is not
                    // mounted, the thread posts nothing and the dialog stays as it is.
                    mSavePath = sdpath + "Download";
                    // 创建连接
                    mHandler.sendEmptyMessage(DOWNLOAD_CONNCET);
                    URL url = new URL(m_strDownLoadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    mHandler.sendEmptyMessage(DOWNLOAD_READ_FILE_SIZE);
                    length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last directory level.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, m_strApkName);

                    FileOutputStream fos = new FileOutputStream(apkFile);
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // read returns -1 at end of stream; Math.max keeps count from going down
                        // when that happens.
                        int numread = is.read(buf);
                        count += Math.max(numread, 0);
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100f);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD_ING);
                        // End of stream: DOWNLOAD_FINISH is posted, and the Handler then installs
                        // the file.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            }
        }
    }

    /**
     * 安装APK文件
     */

    private void installApk() {
        // Same path the download thread wrote to; a missing file aborts silently.
        File file = new File(mSavePath, m_strApkName);
        if (!file.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
        System.exit(0);

    }

    /**
     * 打开网络文件的输入流，失败时返回null
     * @param fileUrl
     * @return
     */
    public InputStream readUrlFile(String fileUrl) {

        try {
            // The caller owns the returned stream and must close it.
            URL myFileUrl = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.connect();
            return conn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }


    /**
     * 显示软件下载对话框
     */
    public void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");
        builder.setMessage(m_strUpdateInfo);

        // 给下载对话框增加进度条
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout and view id are looked up by name, so the host app must ship a layout
        // "mjupdate_progress" that contains a view "update_progress". getIdentifier returns 0 when
        // the name is missing, and inflating id 0 throws.
        int mjupdate_progress_id = context.getResources().getIdentifier("mjupdate_progress", "layout", context.getPackageName());
        int update_progress_id = context.getResources().getIdentifier("update_progress", "id", context.getPackageName());
        View v = inflater.inflate(mjupdate_progress_id, null);
        mProgress = v.findViewById(update_progress_id);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton("停止更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 设置取消状态
                cancelUpdate = true;
                dialog.dismiss();
                if(m_bMust)
                {
                    System.exit(0);
                }
            }
        });
        // Not cancelable, so the back button cannot hide the dialog while the download runs.
        builder.setCancelable(false);
        // Created and shown before the thread starts, so mDownloadDialog is non-null when the
        // first message arrives.
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // 下载文件
        downloadApk();
    }


    /**
     * 显示软件更新对话框
     */
    public void showNoticeDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(m_strUpdateTitle);
        builder.setMessage(m_strUpdateInfo);
        // 更新
        builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 显示下载对话框
                showDownloadDialog();
            }
        });
        // 稍后更新
        if(!m_bMust)
        {
            builder.setNegativeButton("暂不安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(false);
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
        System.out.println("展示窗口");
    }

    /**
     * Any strMust other than "0" marks the update mandatory. The APK name is the last path segment
     * of the URL: "a/b/game.apk" gives "game.apk".
     */
    public void updateVerion(String strVersion,String strMust,String strDownloadUrl)
    {
        m_strDownLoadUrl = strDownloadUrl;
        m_NewVersion = strVersion;
        try {
            // If the lookup fails, m_CurVersion keeps its previous value ("" at first).
            m_CurVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到时保留原来的版本号
        }
        m_bMust = false;
        if(strMust.equals("0"))
        {
            m_bMust = false;
        }
        else
        {
            m_bMust = true;
        }
        String strs[] = m_strDownLoadUrl.split("/");
        m_strApkName = strs[strs.length - 1];
        m_strUpdateTitle = "版本更新";
        m_strUpdateInfo = "测到有新的版本，是否要安装？";
        m_bHaveUpdate = false;
        // Compares the versions segment by segment: "1.2.10" against "1.2.9" differs first at 10 >
        // 9, so there is an update. Versions with different segment counts, such as "1.3" against
        // "1.2.9", never count as an update. A non-numeric segment throws NumberFormatException to
        // the caller.
        String nvs[] = m_NewVersion.split("\\.");
        String cvs[] = m_CurVersion.split("\\.");
        if(nvs.length == cvs.length)
        {
            for(int i=0;i<nvs.length;i++)
            {
                int nv = Integer.parseInt(nvs[i]);
                int cv = Integer.parseInt(cvs[i]);
                // 第一个不同的版本段决定新旧
                if(nv != cv)
                {
                    m_bHaveUpdate = nv > cv;
                    break;
                }
            }
        }
        if(m_bHaveUpdate)
        {
            // Posted rather than called directly because updateVerion runs on a network thread,
            // and the dialog must be built on the Handler's thread.
            mHandler.sendEmptyMessage(DOWNLOAD_DIALOG);
        }
    }
}
