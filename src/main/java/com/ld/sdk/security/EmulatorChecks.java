package com.ld.sdk.security;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 模拟器特征检测
 */
class EmulatorChecks {
    private static final String[] FILES = {"/system/bin/ldinit", "/system/bin/ldmountsf", "/system/lib/libldutils.so",
            "/system/bin/nox-prop", "/system/bin/microvirt-prop", "/system/lib/libc_malloc_debug_qemu.so"};
    private static final String[] DEVICES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe", "/sys/qemu_trace"};
    private static final String[] PACKAGES = {"com.bluestacks.appmart", "com.bignox.app", "com.microvirt.market",
            "com.android.flysilkworm", "com.mumu.launcher"};
    private static final KeyValue[] PROPERTIES = {new KeyValue("ro.kernel.qemu", "1"), new KeyValue("ro.hardware", "goldfish"),
            new KeyValue("ro.hardware", "ranchu"), new KeyValue("ro.product.device", "generic")};

    static boolean hasEmulatorTraits(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && "android".equalsIgnoreCase(telephony.getNetworkOperatorName());
    }

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    static boolean hasEmulatorFiles() {
        return anyExists(FILES);
    }

    static boolean hasEmulatorDevices() {
        return anyExists(DEVICES);
    }

    static boolean hasEmulatorPackages() {
        for (String pkg : PACKAGES) {
            if (new File("/data/data/" + pkg).exists()) {
                return true;
            }
        }
        return false;
    }

    static boolean hasEmulatorProperties() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            for (KeyValue kv : PROPERTIES) {
                if (kv.value.equals(properties.getMethod("get", String.class, String.class).invoke(null, kv.key, ""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    static boolean hasEmulatorBuild() {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion");
    }
}
