/*
 * Shows VIP level cards in a two-column grid, the growth-system notice and, for VIP level 5 and
 * above, an extra section with its own title, HTML content and QR image. onCreateView inflates the
 * layout, and initViews binds views and sets up the grid once. resetView then fills everything
 * from ActiveModel's init result and the user's vipLevel in its center result. The bundle passed
 * to resetView is only handed to the superclass, so each reset shows whatever ActiveModel holds at
 * that moment.
 */
package com.ld.sdk.active.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.adapter.VipGradeAdapter;
import com.ld.sdk.active.autolayout.AutoLinearLayout;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.active.weight.SpacesItemDecoration;
import com.nostra13.universalimageloader.core.ImageLoader;

// VIP等级界面及成长系统说明界面
public class VipGradeFragment extends BaseFragment {
	private View rootView;
	private TextView growthIntroTv;
	private WebView growthContentWeb;
	private TextView vip5IntroTv;
	private WebView vip5ContentWeb;
	private ImageView qrCodeImg;
	private RecyclerView vipGradeRecycler;
	/**
	 * This wraps the whole VIP5 section and is shown or hidden as one block in resetView.
	 */
	private AutoLinearLayout vipPnLayout;


	/**
	 * 初始化View
	 */
	private void initViews(Context context) {
		vipPnLayout = (AutoLinearLayout) GetResouesId.getView(rootView, context, "vip_pn_layout", "id");
		growthIntroTv = (TextView) GetResouesId.getView(rootView, context, "growth_system_introduce_tv", "id");
		growthContentWeb = (WebView) GetResouesId.getView(rootView, context, "growth_system_introduce_content_tv", "id");
		vip5IntroTv = (TextView) GetResouesId.getView(rootView, context, "vip5_growth_system_introduce_tv", "id");
		vip5ContentWeb = (WebView) GetResouesId.getView(rootView, context, "vip5_growth_system_introduce_content_tv", "id");
		qrCodeImg = (ImageView) GetResouesId.getView(rootView, context, "WeChat_QRCode", "id");
		vipGradeRecycler = (RecyclerView) GetResouesId.getView(rootView, getActivity(), "vip_grade_recycler", "id");
		vipGradeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));	// 显示两列
		// The spacing decoration is added here once, not in resetView, so repeated resets do not
		// stack extra spacing onto the grid.
		vipGradeRecycler.addItemDecoration(new SpacesItemDecoration(20, 2));     //给RecyclerView设置间距
		Bundle bundle = PageManager.getInstance().getPageArguments();
		// resetView dereferences the views assigned above, so this call must stay last.
		resetView(bundle);
	}

	@Override
	public String getTitle() {
		return "VIP";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//inflater加载我们编写的Fragment界面
		rootView = inflater.inflate(GetResouesId.getId(getActivity(), "ld_vip_grade_layout", "layout"),
				container, false);
		initViews(getActivity());
		return rootView;
	}

	/**
	 * 进入界面
	 */
	@Override
	public void resetView(Bundle bundle) {
		super.resetView(bundle);
		UserCenterInfo2 activeInitResult = ActiveModel.getInstance().getActiveInitResult();
		// vipLevel is parsed as an integer: "5" or higher shows the VIP5 block, and "4" hides it.
		// A non-numeric level throws.
		if (Integer.parseInt(ActiveModel.getInstance().getActiveCenterResult().vipLevel) >= 5) {
			vipPnLayout.setVisibility(View.VISIBLE);
			vip5IntroTv.setText(activeInitResult.vipPnTitle);
			vip5ContentWeb.loadDataWithBaseURL(null, activeInitResult.vipPnContent, "text/html", "utf-8", null);
			ImageLoader.getInstance().displayImage(activeInitResult.vipPnUrl, qrCodeImg, ImageOptions.getOptions(getActivity()));
		} else {
			vipPnLayout.setVisibility(View.GONE);
		}
		growthIntroTv.setText(activeInitResult.vipBulletinTitle);
		growthContentWeb.loadDataWithBaseURL(null, activeInitResult.vipBulletinContent, "text/html", "utf-8", null);
		// A new adapter is built from vipList on every reset, replacing the previous one.
		vipGradeRecycler.setAdapter(new VipGradeAdapter(getActivity(), activeInitResult.vipList));
	}
}
