package com.ld.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class Utils {

    public static boolean phoneValidation(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static boolean passwordValidation(String password) {
        return password != null && password.matches("^[A-Za-z0-9]{6,20}$");
    }

    /**
     * 5-20 位, 字母与数字组合
     */
    public static boolean usernameValidationForRegister(String username) {
        return username != null && username.matches("^(?=.*[A-Za-z])(?=.*\\d)\\w{5,20}$");
    }

    public static String getRandomUserNameOrPassword() {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            builder.append((char) ('a' + random.nextInt(26)));
        }
        for (int i = 0; i < 6; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    public static void intentBrowser(Context context, String type, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.d("Utils", "intentBrowser: " + e.getMessage());
        }
    }

    public static String getProperty(Context context, String key) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 姓名不为空, 身份证为 18 位且校验码正确
     */
    public static boolean verifyIdCard(Context context, String idCard, String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUitl.ToastMessage(context, "请输入真实姓名");
            return false;
        }
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
            ToastUitl.ToastMessage(context, "请输入正确的身份证号码");
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            ToastUitl.ToastMessage(context, "请输入正确的身份证号码");
            return false;
        }
        return true;
    }

    public static String getIdCardDate(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "";
        }
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int AppCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 把 assets 里的 apk 复制到缓存目录后安装
     */
    public static void installPackageByAssertFile(Activity activity, String assetName) {
        File apk = new File(activity.getExternalCacheDir(), assetName);
        try {
            InputStream in = activity.getAssets().open(assetName);
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            FileUtil.runInstallApkEx(activity, apk);
        } catch (Exception e) {
            Logger.d("Utils", "installPackageByAssertFile: " + e.getMessage());
        }
    }
}
