/*
 * Intercepts WebView resource requests and answers them from local copies. A URL containing one of
 * two configured hosts loses a prefix of that host's length and becomes a relative path. That path
 * is looked up first in the APK assets, then in the DownloadTask save directory, and only then
 * downloaded. Local copies are decrypted with XXTEATOOL.ByteDecrypt before being wrapped.
 * Downloaded bytes are served without decryption and passed to DownloadTask.saveThread with the
 * shared key. init must run before requests arrive, and a null result lets the WebView fetch the
 * URL itself.
 */
package com.belrelor.downlocal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class WebClient extends WebViewClient {

    /**
     * Static switch shared by every instance; when it is false, interceptAnalyzeUrl returns null
     * at once.
     */
    public static boolean DOWNLOAD = true;
    private final String TAG = "WebClient";
    private String RES_HOST = null;
    private String CLIENT_HOST = null;
    private DownloadTask DOWNLOAD_TASK = null;
    private Activity mActivity = null;
    /**
     * Matched with contains against the URL suffix, so one string can list several extensions.
     */
    private String NEGECT_FORMAT = null;


    public WebClient() {

    }

    public void init(Activity activity, DownloadTask downloadTask, String clientHost, String resHost) {
        mActivity = activity;
        DOWNLOAD_TASK = downloadTask;
        CLIENT_HOST = clientHost;
        RES_HOST = resHost;
    }

    public void setNegectFormat(String format) {
        NEGECT_FORMAT = format;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // Loads every navigation in this same WebView and returns true, so no external app is
        // asked to handle it.
        view.loadUrl(url);

        WTLog.e(TAG, "加载: url = " + url);

        return true;
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        WTLog.e(TAG, "加载错误: errorCode = " + errorCode + "    description = " + description + "    failingUrl = " + failingUrl);
    }


    /**
     * API 21 and later call this overload. The String overload below covers older versions, and
     * both share interceptAnalyzeUrl.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        WebResourceResponse response = interceptAnalyzeUrl(url);
        if (response == null) {
            response = super.shouldInterceptRequest(view, request);
        }
        return response;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
        WebResourceResponse response = interceptAnalyzeUrl(url);
        if (response == null) {
            response = super.shouldInterceptRequest(view,url) ;
        }
        return response ;
    }

    /**
     * 判断该 url 是否需要拦截下来
     *
     * @param url
     * @return 需要拦截时返回相对路径，否则返回 null
     */
    public String getFileUri(String url) {

        // URLs containing any '=' are never intercepted. The suffix is the text after the last
        // dot, or the whole URL when there is no dot.
        if(url.contains("=")) {
            return null ;
        }
        String suffix = url.substring(url.lastIndexOf(".") + 1);
        if(NEGECT_FORMAT != null && NEGECT_FORMAT.contains(suffix)) {
            return null ;
        }

        boolean equal1 = url.equals(RES_HOST);
        boolean equal2 = url.equals(CLIENT_HOST);
        String fileUri = null;
        if (!equal1 && !equal2) {
            boolean contain1 = url.contains(RES_HOST);
            boolean contain2 = url.contains(CLIENT_HOST);
            if (contain1 || contain2) {
                if (contain1) {
                    fileUri = url.substring(RES_HOST.length());
                } else {
                    fileUri = url.substring(CLIENT_HOST.length());
                }
            }
        }
        return fileUri;
    }

    public WebResourceResponse interceptAnalyzeUrl(String url) {

        if(!DOWNLOAD) {
            return null ;
        }

        WTLog.d(TAG, "请求: url = " + url);
        String fileUrl = getFileUri(url);
        WebResourceResponse webResourceResponse = null ;
        if(fileUrl != null) {
            // The MIME type comes from the URL's extension and is null for unknown extensions.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            webResourceResponse = localResourceResponse(fileUrl,mimeType);
            WTLog.d(TAG, "获取本地响应: response = " + (webResourceResponse!=null)
                    + "    mimeType = " + mimeType + "    path = " + "assets/" + fileUrl);
            // Assets missed, so the same relative path is tried under the save directory.
            if(webResourceResponse == null) {
                String path = DOWNLOAD_TASK.getFullPath(fileUrl);
                webResourceResponse = downloadResourceResponse(path, mimeType);
                WTLog.d(TAG, "获取下载响应: response = " + (webResourceResponse!=null)
                        + "    mimeType = " + mimeType + "    path = " + path);
                if(webResourceResponse == null) {
                    // Both local copies failed, so the URL is fetched synchronously on the
                    // WebView's request thread.
                    byte[] bytes = DOWNLOAD_TASK.download(url);
                    if(bytes != null) {
                        webResourceResponse = toResourceResponse(bytes,mimeType);
                        WTLog.d(TAG, "下载完成: response = " + (webResourceResponse!=null)
                                + "    mimeType = " + mimeType + "    path = " + path);
                        // The response is already built from the same array before saving starts.
                        DOWNLOAD_TASK.saveThread(bytes,XXTEATOOL.INT_XXTEA_KEY, path);
                    }
                }
            }
        }
        return webResourceResponse ;
    }


    public WebResourceResponse localResourceResponse(String url,String mimeType) {
        WebResourceResponse response = null;
        // A missing asset throws, is logged and returns null, which makes the caller fall through
        // to the save directory. The buffer is sized from available() and filled with one read.
        try (InputStream input = mActivity.getResources().getAssets().open(url)) {
            byte[] buffer = new byte[input.available()];
            input.read(buffer);

            byte[] decodeBuffer = XXTEATOOL.ByteDecrypt(buffer, XXTEATOOL.INT_XXTEA_KEY);
            response = toResourceResponse(decodeBuffer, mimeType);
        } catch (Exception e) {
            WTLog.e(TAG, "读取 ASSETS 文件错误: " + url, e);
        }
        return response;
    }

    public WebResourceResponse downloadResourceResponse(String url ,String mimeType) {
        File file = new File(url);
        WebResourceResponse response = null ;
        // A missing or unreadable file returns null, which sends interceptAnalyzeUrl on to
        // download.
        try (FileInputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[input.available()];
            input.read(buffer);

            byte[] decodeBuffer = XXTEATOOL.ByteDecrypt(buffer,XXTEATOOL.INT_XXTEA_KEY);
            response = toResourceResponse(decodeBuffer, mimeType);
        } catch (Exception e) {
            WTLog.e(TAG, "读取文件错误: "+ url, e);
        }
        return response ;
    }


    public WebResourceResponse toResourceResponse(byte[] buffer,String mimeType) {
        WebResourceResponse response;
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        // Above KitKat, the full constructor adds status 200, a reason phrase and a wildcard CORS
        // header so pages on other origins can read the data. The three-argument constructor sets
        // no headers.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Map<String, String> map = new HashMap<>();
            map.put("Access-Control-Allow-Origin","*") ;
            response = new WebResourceResponse(mimeType, "UTF-8", HttpURLConnection.HTTP_OK,
                    "OK (from disk cache)", map,
                    bais);
        } else {
            response = new WebResourceResponse(mimeType, "UTF-8", bais);
        }
        return response ;
    }
}
