/*
 * Callback delivering two strings, named as an area id and name.
 */
package com.ld.sdk.active.ui.fragment;

/**
 * 两个字符串参数的回调
 */

public interface StringPairCallback {
    void onResult(String areaId, String areaName);
}
