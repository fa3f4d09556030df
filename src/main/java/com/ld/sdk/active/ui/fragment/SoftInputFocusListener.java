/*
 * Shows or hides the soft keyboard when a view's focus changes in the exchange fragment, depending
 * on the fragment's qqFocusRequested flag.
 */
package com.ld.sdk.active.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 焦点监听处理
 *
 */

class SoftInputFocusListener implements View.OnFocusChangeListener{

    WzryExchangeFragment fragment;

    SoftInputFocusListener(WzryExchangeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //获得焦点且允许时切换软键盘，否则隐藏软键盘
        if (hasFocus && fragment.qqFocusRequested) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        } else {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.qqInput.getWindowToken(), 0);
        }
    }
}
