/*
 * Paging states; a failed later page is marked NetWorkError by ActiveListCallback.
 */
package com.ld.sdk.active.ui.fragment;

/**
 *
 * 加载状态
 */

public enum LoadState {
    Normal,
    NoMore,
    Loading,
    NetWorkError,
    NoNetWork
}
