package com.ld.sdk.active.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ld.sdk.common.util.GetResouesId;

/**
 * 输入校验与文本格式化
 */
public class InputValidator {

    /** 11 位手机号 */
    public static boolean isMobilePhone(String text) {
        return text != null && text.matches("^1\\d{10}$");
    }

    /** 固定电话: 区号-号码 */
    public static boolean isTelephone(String text) {
        return text != null && text.matches("^0\\d{2,3}-?\\d{7,8}$");
    }

    /** 区服名称去掉首尾空白, 空值显示为空串 */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }

    /** 把 text 中从 start 起的 highlight 标成主题黄色 */
    public static SpannableStringBuilder buildHighlightText(Context context, String text, String highlight, int start) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int from = highlight == null ? -1 : text.indexOf(highlight, start);
        if (from >= 0) {
            int color = ContextCompat.getColor(context, GetResouesId.getId(context, "default_yellow_color", "color"));
            builder.setSpan(new ForegroundColorSpan(color), from, from + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
