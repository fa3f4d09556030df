/*
 * Converts amount strings between the units named in each method, parsing an int and returning an
 * empty string when parsing throws. textZoom renders the output of ldRMBToRMB as a span with
 * shrunken decimals.
 */
package com.ld.sdk.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class MoneyConvert {

    //人民币转灯币
    public static String RMBToldCoin(String str) {
        String formatStr = "";
        try {
            int number = Integer.valueOf(str);
            // Integer division truncates toward zero: "250" gives "2" and "-250" gives "-2".
            int i = number / 100;
            formatStr = String.valueOf(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatStr;
    }

    //人民币转灯人民币
    public static String RMBToldRMB(String str) {

        String formatStr = "";
        try {
            int number = Integer.valueOf(str);
            // Multiplies in float and prints two decimals, so "3" becomes "300.00".
            String finalStr = String.format("%.2f", number * 100f);
            formatStr = finalStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatStr;
    }

    //灯币转人民币
    public static String ldCoinToRMB(String str) {
        String formatStr = "";
        try {
            int number = Integer.valueOf(str);
            int i = number / 100;
            formatStr = String.valueOf(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatStr;
    }

    //（整数的）灯人民币转人民币(元)
    public static String ldRMBToRMB(String str) {
        String formatStr = "";
        try {
            int number = Integer.valueOf(str);
            // Divides by 100 and keeps two decimals: "1234" gives "12.34" and "5" gives "0.05".
            String finalStr = String.format("%.2f", number / 100f);
            formatStr = finalStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatStr;
    }

    //灯人民币转灯币
    public static String ldRMBToldCoin(String str) {
        return str;
    }

    /**
     * 设置字体缩放
     */
    public static SpannableString textZoom(String strData){
        String str = ldRMBToRMB(strData);
        SpannableString spString;

        try {
            boolean hasCents = true;
            // An empty string from a failed parse skips both branches and ends as an empty span.
            if (!(str.equals("")) && (str.contains("."))) {
                int length = str.length();
                // Whole amounts lose their decimals. "1200" becomes "12.00", which has length 5
                // and ends in "00", so str becomes "12". "1250" stays "12.50".
                if ((length > 3) && str.substring((length - 2), length).contains("00")) {
                    str = "" + (Integer.parseInt(str.substring(0, (length - 3))));

                    hasCents = false;
                }
            }

            if ((str.contains(".")) && hasCents) {
                spString = new SpannableString(str);
                // The last two characters, the decimals, are drawn at half the text size.
                spString.setSpan(new RelativeSizeSpan(0.5f), (str.length() - 2), str.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        spString = new SpannableString(str);

        return spString;
    }


}
