/*
 * Downloads a URL fully into memory and saves bytes under a directory set by init, passing them
 * through XXTEATOOL.ByteEncrypt, which leaves them unchanged unless ISCODE is set. download blocks
 * its caller, while saveThread writes on a new thread and reports only through the log.
 */
package com.belrelor.downlocal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载资源并保存到本地 (ISCODE 开启时加密保存)
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private String mSaveDir;

    public void init(String saveDir) {
        mSaveDir = saveDir;
    }

    public String getFullPath(String fileUri) {
        return mSaveDir + File.separator + fileUri;
    }

    public byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // getResponseCode sends the request; any status but 200 returns null without reading
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                WTLog.e(TAG, "下载失败: code = " + connection.getResponseCode() + "    url = " + url);
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // The whole body is held in memory before it is returned.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            input.close();
            return output.toByteArray();
        } catch (Exception e) {
            WTLog.e(TAG, "下载错误: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each call starts one new thread with no completion signal; data and key are read later on
     * that thread, so callers must leave them unchanged.
     */
    public void saveThread(final byte[] data, final int[] key, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                save(data, key, path);
            }
        }).start();
    }

    private void save(byte[] data, int[] key, String path) {
        try {
            File file = new File(path);
            // A path with no parent makes getParentFile null, which lands in the catch below.
            file.getParentFile().mkdirs();
            try (FileOutputStream output = new FileOutputStream(file)) {
                output.write(XXTEATOOL.ByteEncrypt(data, key));
            }
            WTLog.d(TAG, "保存完成: path = " + path);
        } catch (Exception e) {
            WTLog.e(TAG, "保存错误: " + path, e);
            // Removes a partly written file so a failed save leaves nothing at path.
            new File(path).delete();
        }
    }
}
