package com.ld.sdk.active.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.active.util.ResourceUtil;

public class NoticeFragment extends BaseFragment {

    public NoticeFragment() {
    }

    @Override
    public String getTitle() {
        return "公告";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(ResourceUtil.getResId(getActivity(), "layout", "ld_notice_layout"), container, false);
        UserCenterInfo2 initResult = ActiveModel.getInstance().getActiveInitResult();
        final WebView bulletinContent = (WebView) ResourceUtil.findView(getActivity(), "bulletinContent", rootView);
        bulletinContent.loadDataWithBaseURL(null, initResult.bulletinContent, "text/html", "uft-8", null);
        return rootView;
    }
}
