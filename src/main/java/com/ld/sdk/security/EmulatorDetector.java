/*
 * Decides whether the app runs on an emulator by OR-ing several checks, so it returns true as soon
 * as any one matches and later checks are skipped. An exception from any check is printed and the
 * result is false.
 */
package com.ld.sdk.security;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class EmulatorDetector {
    public static boolean isIntelOrAmdCpu() {
        BufferedReader reader = null;
        try {
            // Reads /proc/cpuinfo line by line for the substrings "intel" or "amd". The match is
            // case-sensitive, so a line holding only "Intel" does not count.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")), 1000);
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("intel") || line.contains("amd")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // An unreadable cpuinfo file gives false through the final return.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                }
            }
        }
        return false;
    }

    private static boolean isX86Abi() {
        // Checks only the primary ABI; for example "x86_64" contains "x86" and matches.
        return Build.CPU_ABI.contains("x86");
    }

    public static boolean isEmulator(Context context) {
        try {
            Context appcontext = context.getApplicationContext();
            if (EmulatorChecks.hasEmulatorTraits(appcontext) || isX86Abi() || isIntelOrAmdCpu() || EmulatorChecks.hasEmulatorFiles()
                    || EmulatorChecks.hasEmulatorProperties() || EmulatorChecks.hasEmulatorPackages()
                    || EmulatorChecks.hasEmulatorBuild() || EmulatorChecks.hasEmulatorDevices()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
