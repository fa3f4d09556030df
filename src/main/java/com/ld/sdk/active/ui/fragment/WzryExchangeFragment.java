/*
 * Lets the user enter a QQ number and a game region, then shows a grid of recharge items. The QQ
 * number and the region's id and name are kept in PreferenceHelper under the wzry_recharge keys.
 * They are restored by loadSavedState at creation and by onHiddenChanged when the fragment is
 * shown again. Two panels alternate: an input panel with an EditText and a submit button, and a
 * display panel showing the saved number. Choosing a region first requires a valid QQ number, then
 * opens RegionSelectDialog, whose AreaSelectListener writes the area to preferences and updates
 * regionShowTv and regionSelectTv.
 */
package com.ld.sdk.active.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.adapter.CoinAndPointRechargeAdapter;
import com.ld.sdk.active.autolayout.AutoRelativeLayout;
import com.ld.sdk.active.util.InputValidator;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.active.ui.dialog.DetailsDialog;
import com.ld.sdk.active.ui.dialog.RegionSelectDialog;
import com.ld.sdk.active.weight.FullyGridLayoutManager;
import com.ld.sdk.active.weight.SpacesItemDecoration;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;

// 王者荣耀充值界面
public class WzryExchangeFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private UserCenterInfo centerResult;
	private TextView instructionsTv, qqNumberTv;
	private WebView introduceWebView;
	private RelativeLayout inputQqLayout, showQqLayout;
	EditText qqInput;
	private Button qqSubmitBtn;
	/**
	 * These are package-visible so AreaSelectListener can update the region prompt and the chosen
	 * area name.
	 */
	TextView regionShowTv;
	TextView regionSelectTv;
	private LinearLayout updateQqLayout;
	private CoinAndPointRechargeAdapter rechargeAdapter;

	/**
	 * Set when a tap on the input had to request focus, and cleared when fillQq resets an empty
	 * input. It is package-visible and the focus listener below is built with this fragment.
	 */
	boolean qqFocusRequested = false;
	private View.OnFocusChangeListener focusListener = new SoftInputFocusListener(this);

	@Override
	public void onClick(View v) {
		FragmentActivity activity = getActivity();
		// Resource ids are looked up by name on each click, because the layout comes from
		// GetResouesId rather than generated R constants.
		int updateLayoutId = GetResouesId.getId(activity, "update_wzry_qq_layout", "id");
		int submitId = GetResouesId.getId(activity, "input_wzry_recharge_qq_btn", "id");
		int regionLayoutId = GetResouesId.getId(activity, "region_layout", "id");
		int detailsId = GetResouesId.getId(activity, "ldb_details_btn", "id");
		int qqInputId = GetResouesId.getId(activity, "input_wzry_recharge_qq_et", "id");
		if (v.getId() == updateLayoutId) {
			// Editing starts from the number currently displayed, so the input opens prefilled.
			fillQq(qqNumberTv.getText().toString());
		} else if (v.getId() == submitId) {
			validateAndSaveQq(getActivity());
		} else if (v.getId() == regionLayoutId) {
			// A region can only be chosen after the QQ number validates, and validation also saves
			// the number.
			if (validateAndSaveQq(getActivity())) {
				new RegionSelectDialog(activity, new AreaSelectListener(this, activity));
			}
		} else if (v.getId() == detailsId) {
			new DetailsDialog(getActivity(), 3);
		} else if (v.getId() == qqInputId) {
			// Focus is requested only when the input lacks it, and the request is recorded in
			// qqFocusRequested.
			if (!qqInput.hasFocus()) {
				qqFocusRequested = true;
				qqInput.requestFocus();
			}
		}
	}

	/**
	 * 填写QQ号
	 */
	private void fillQq(String qqNumber) {
		inputQqLayout.setVisibility(View.VISIBLE);
		showQqLayout.setVisibility(View.GONE);
		// An empty number clears the input and the focus flag. Otherwise the input takes focus and
		// the text, with the cursor placed at its end.
		if (qqNumber == null || qqNumber.equals("")) {
			qqInput.setText("");
			qqFocusRequested = false;
		} else {
			qqInput.requestFocus();
			qqInput.setText(qqNumber);
			qqInput.setSelection(qqInput.getText().toString().length());
		}
	}

	/**
	 * 初始化View
	 */
	private void initViews(Context context) {
		introduceWebView = (WebView) GetResouesId.getView(rootView, context, "ld_redeem_introduce_content_tv", "id");
		instructionsTv = (TextView) GetResouesId.getView(rootView, context, "wzry_recharge_instructions", "id");
		qqNumberTv = (TextView) GetResouesId.getView(rootView, context, "wzry_recharge_qq_number_tv", "id");
		qqInput = (EditText) GetResouesId.getView(rootView, context, "input_wzry_recharge_qq_et", "id");
		qqInput.setOnFocusChangeListener(focusListener);
		qqInput.setOnClickListener(this);
		qqSubmitBtn = (Button) GetResouesId.getView(rootView, context, "input_wzry_recharge_qq_btn", "id");
		qqSubmitBtn.setOnClickListener(this);
		updateQqLayout = (LinearLayout) GetResouesId.getView(rootView, context, "update_wzry_qq_layout", "id");
		updateQqLayout.setOnClickListener(this);
		showQqLayout = (RelativeLayout) GetResouesId.getView(rootView, context, "show_wzry_qq_layout", "id");
		inputQqLayout = (RelativeLayout) GetResouesId.getView(rootView, context, "input_wzry_qq_layout", "id");
		regionShowTv = (TextView) GetResouesId.getView(rootView, context, "region_show_tv", "id");
		regionSelectTv = (TextView) GetResouesId.getView(rootView, context, "region_select_tv", "id");
		AutoRelativeLayout regionLayout = (AutoRelativeLayout) GetResouesId.getView(rootView, context, "region_layout", "id");
		regionLayout.setOnClickListener(this);
		GetResouesId.getView(rootView, context, "ldb_details_btn", "id").setOnClickListener(this);

		centerResult = ActiveModel.getInstance().getActiveCenterResult();
		UserCenterInfo2 activeInitResult = ActiveModel.getInstance().getActiveInitResult();
		// Without a center result, the saved state, texts and recharge grid are all left unset,
		// although the views above are still bound.
		if (centerResult != null) {
			loadSavedState(getActivity());
			instructionsTv.setText(activeInitResult.wzryDqTitle);
			introduceWebView.loadDataWithBaseURL(null, activeInitResult.wzryDqContent, "text/html", "utf-8", null);
			if (activeInitResult.djList != null) {
				RecyclerView exchangeRecycler = (RecyclerView) GetResouesId.getView(rootView, context, "redeem_recycler", "id");
				// Landscape uses four columns with no spacing decoration. Portrait uses a vertical
				// two-column grid with SpacesItemDecoration(50, 2).
				if (getCurrentDirection() == Configuration.ORIENTATION_LANDSCAPE) {
					exchangeRecycler.setLayoutManager(new FullyGridLayoutManager(context, 4));
				} else {
					exchangeRecycler.setLayoutManager(new FullyGridLayoutManager(context, 2,
							OrientationHelper.VERTICAL, false));
					exchangeRecycler.addItemDecoration(new SpacesItemDecoration(50, 2));
				}
				rechargeAdapter = new CoinAndPointRechargeAdapter(getActivity(), CoinAndPointRechargeAdapter.PRODUCT_TYPE_WZRY, activeInitResult.djList);
				exchangeRecycler.setAdapter(rechargeAdapter);
			}
		}
	}

	/**
	 * 验证并保存QQ号
	 */
	private boolean validateAndSaveQq(Context context) {
		String inputQq = qqInput.getText().toString();
		boolean isValid = false;
		// Rules are checked in order: an empty input, then any space or fewer than five
		// characters. For example, 1234 is rejected, while 12345 is accepted, saved, shown and
		// switches the view to the display panel.
		if (inputQq.equals("")) {
			ToastUitl.ToastMessage(context, "请输入QQ号！");
		} else if (inputQq.contains(" ") || inputQq.length() < 5) {
			ToastUitl.ToastMessage(context, "QQ号格式不正确！");
		} else {
			isValid = true;
			String recordedQq = PreferenceHelper.getInstance().getString(context, "wzry_recharge_qq", "");
			// Preferences are written only when the stored number differs from the input.
			if (recordedQq == null || recordedQq.equals("")
					|| !recordedQq.equals(inputQq)) {
				PreferenceHelper.getInstance().putString(context, "wzry_recharge_qq", inputQq);
			}
			qqNumberTv.setText(inputQq);
			inputQqLayout.setVisibility(View.GONE);
			showQqLayout.setVisibility(View.VISIBLE);
		}
		return isValid;
	}

	/**
	 * 加载已保存的数据
	 */
	public void loadSavedState(Context context) {
		// With no saved QQ number, the region labels are not touched and fillQq("") shows the
		// empty input panel.
		String recordedQq = PreferenceHelper.getInstance().getString(context, "wzry_recharge_qq", "");
		// 王者荣耀已充值的QQ号
		if (recordedQq != null && !recordedQq.equals("")) {
			qqNumberTv.setText(recordedQq);
			qqInput.setText(recordedQq);
			String recordedRegion = PreferenceHelper.getInstance().getString(context, "wzry_recharge_areaName", "");
			String recordedRegionId = PreferenceHelper.getInstance().getString(context, "wzry_recharge_areaId", "");
			// A region counts as chosen if either its name or its id was saved, and the name is
			// shown through InputValidator.formatText.
			if ((recordedRegion != null && !recordedRegion.equals(""))
					|| (recordedRegionId != null && !recordedRegionId.equals(""))) {
				regionSelectTv.setText("换区");
				regionShowTv.setText(InputValidator.formatText(recordedRegion));
			} else {
				regionSelectTv.setText("请选择");
			}
		} else {
			// 没有填写QQ号
			fillQq("");
		}
	}

	@Override
	public String getTitle() {
		return "王者荣耀点券兑换";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//inflater加载我们编写的Fragment界面
		rootView = inflater.inflate(GetResouesId.getId(getActivity(), "ld_wzry_exchange_layout", "layout"),
				container, false);
		initViews(getActivity());
		return rootView;
	}

	/**
	 * 当Fragment重新变为可见时
	 * 刷新页面
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible, only the QQ panels are refreshed from preferences. The region
		// labels and recharge grid keep their current state.
		if (!hidden) {
			String recordedQq = PreferenceHelper.getInstance().getString(getActivity(), "wzry_recharge_qq", "");
			if (recordedQq == null || recordedQq.equals("")) {
				fillQq("");
			} else {
				inputQqLayout.setVisibility(View.GONE);
				showQqLayout.setVisibility(View.VISIBLE);
				qqNumberTv.setText(recordedQq);
			}
		}
	}

	/**
	 * 进入界面
	 */
	@Override
	public void resetView(Bundle bundle) {
		// Nothing is reloaded on reset. All data is read in initViews and when the fragment is
		// shown again.
		super.resetView(bundle);
	}
}
