/*
 * Keeps click counters in shared preferences through SpUtils and turns them into compact report
 * strings. setMenulog adds one to one of four menu counters, and getMenuLog reads those four back
 * as labelled, pipe-separated text. Float-view counters use keys log_i_j (i 0–9, j 0–1) and
 * login/register counters use log2_1 to log2_8. Each group has a reset method that zeroes the same
 * keys its generator reads. The generators skip zero counts.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

public class LogUtil {
    /**
     * Maps type 0–3 to a preference key, reads its stored count, adds one and writes it back. For
     * example, type 1 with 4 stored writes 5 under log_account_gift.
     */
    public static void setMenulog(Context context, int type) {
        String field = null;
        switch (type) {
            case 0:
                field = "log_account_hot";
                break;
            case 1:
                field = "log_account_gift";
                break;
            case 2:
                field = "log_account_gonglue";
                break;
            case 3:
                field = "log_account_my";
                break;
        }
        int count = SpUtils.getIntValue(context, field) + 1;
        SpUtils.setIntValue(context, field, count);
        Logger.d(field + ":" + count, "sendLog");
    }

    /**
     * Only positive counters are appended. Every segment except the account one carries a trailing
     * pipe, so hot 2 with the rest zero gives "热点:2|".
     */
    public static String getMenuLog(Context context) {
        StringBuilder sb = new StringBuilder();
        int hot = SpUtils.getIntValue(context, "log_account_hot");
        if (hot > 0) {
            sb.append("热点:" + hot + "|");
        }
        int gift = SpUtils.getIntValue(context, "log_account_gift");
        if (gift > 0) {
            sb.append("礼包:" + gift + "|");
        }
        int gonglue = SpUtils.getIntValue(context, "log_account_gonglue");
        if (gonglue > 0) {
            sb.append("攻略:" + gonglue + "|");
        }
        int my = SpUtils.getIntValue(context, "log_account_my");
        if (my > 0) {
            sb.append("账号:" + my);
        }
        Logger.d("getMenuLog:" + sb.toString(), "sendLog");
        return sb.toString();
    }

    public static void resetMenulog(Context context) {
        SpUtils.setIntValue(context, "log_account_hot", 0);
        SpUtils.setIntValue(context, "log_account_gift", 0);
        SpUtils.setIntValue(context, "log_account_gonglue", 0);
        SpUtils.setIntValue(context, "log_account_my", 0);
    }

    /**
     * Zeroes all 20 keys, log_0_0 through log_9_1, which generateFloatViewLog reads.
     */
    public static void resetFloatViewLog(Context context) {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 2; j++) {
                SpUtils.setIntValue(context, "log_" + i + "_" + j, 0);
            }
        }
    }

    public static void resetLoginRegisterLog(Context context) {
        for (int i = 1; i < 9; i++) {
            SpUtils.setIntValue(context, "log2_" + i, 0);
        }
    }

    /**
     * i picks the category: 0 is the float button, 1–8 are menu entries and 9 is ads. j is a
     * second index of 0 or 1. Menu counts appear only when isMigrate is true and a non-empty name
     * is stored under menu_i, and that name becomes the label. For example, log_3_1 = 2 with
     * menu_3 = "X" gives "X-3-1:2".
     */
    public static String generateFloatViewLog(Boolean isMigrate, Context context) {
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 2; j++) {
                int count = SpUtils.getIntValue(context, "log_" + i + "_" + j);
                if (count != 0) {
                    if (i == 0) {
                        // 浮标
                        log.append("浮标-" + i + "-" + j + ":" + count + "|");
                    } else if (i < 9) {
                        // 菜单
                        if (isMigrate) {
                            String menuName = SpUtils.getStringValue(context, "menu_" + i);
                            if (!TextUtils.isEmpty(menuName)) {
                                log.append(menuName + "-" + i + "-" + j + ":" + count + "|");
                            }
                        }
                    } else if (i == 9) {
                        // 广告
                        log.append("广告-" + i + "-" + j + ":" + count + "|");
                    }
                }
            }
        }
        // Every appended segment ends in a pipe, so dropping the last character removes the
        // trailing separator. The length check keeps an empty result from failing.
        if(log.length() > 0) {
			log.deleteCharAt(log.length() - 1);
		}
        return log.toString();
    }

    /**
     * 日志上报内容格式如下：1:2|2:3|3:1|4:2|5:3|6:1|7:3|8:1
     * 将 类型和点击次数 以冒号连接，格式化为以|为分隔的字符串
     */
    public static String generateLoginRegisterLog(Context context) {
        // With log2_1 = 2 and log2_4 = 3 and the rest zero, the result is "1:2|4:3".
        StringBuilder log = new StringBuilder();
        for (int i = 1; i < 9; i++) {
            int count = SpUtils.getIntValue(context, "log2_" + i);
            if (count != 0) {
                log.append(i + ":" + count + "|");
            }
        }
        if(log.length() > 0) {
            log.deleteCharAt(log.length() - 1);
        }
        return log.toString();
    }
}
