/*
 * Shows the notice page under a fixed title. Each time the view is created, it reads the init
 * result that ActiveModel holds and loads that result's bulletinContent HTML into a WebView. The
 * HTML is loaded as a data string with a null base URL, so no network page is requested for it.
 */
package com.ld.sdk.active.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.common.util.GetResouesId;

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
        final View rootView = inflater.inflate(GetResouesId.getId(getActivity(), "ld_notice_layout", "layout"), container, false);
        UserCenterInfo2 initResult = ActiveModel.getInstance().getActiveInitResult();
        final WebView bulletinContent = (WebView) GetResouesId.getView(rootView, getActivity(), "bulletinContent", "id");
        bulletinContent.loadDataWithBaseURL(null, initResult.bulletinContent, "text/html", "utf-8", null);
        return rootView;
    }
}
