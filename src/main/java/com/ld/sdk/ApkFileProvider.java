package com.ld.sdk;

import android.support.v4.content.FileProvider;

/**
 * 安装包的 FileProvider（Android 7.0 以上用 content:// 地址把 apk 交给系统安装器）。
 * 路径见 res/xml/ld_apk_paths.xml；FileUtil.runInstallApkEx 和 active.apk.ApkInstaller 按类名找它的 authority。
 */
public class ApkFileProvider extends FileProvider {
}
