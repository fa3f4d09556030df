/*
 * Shows the weekly sign-in grid, the current streak and a large sign-in image. initViews reads the
 * init and center results from ActiveModel, feeds the week flag, scores and per-day sign list to a
 * SignInAdapter, and registers the large image with that adapter. updateSignState rewrites the
 * streak text and the large image for a given zero-based day. SignInImageClickListener calls it
 * again whenever the adapter reports a day, so the adapter and this fragment share the weekSign
 * list held by ActiveModel.
 */
package com.ld.sdk.active.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.adapter.SignInAdapter;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.data.UserCenterInfo;
import com.ld.sdk.active.data.UserCenterInfo2;

import java.util.List;

// 签到界面
public class SignInFragment extends BaseFragment {
	private View rootView;
	/**
	 * This is captured once in initViews. updateSignState reads weekSign from ActiveModel again on
	 * each call instead of using this field.
	 */
	private UserCenterInfo centerResult;

	SignInAdapter signInAdapter;

	TextView daysTv, rewardTv;
	ImageView signImageView;

	/**
	 * 拼接已连续签到信息
	 *
	 * @param signList 签到情况表
	 * @param signDay  一周中的第几天 从0开始
	 */
	private String buildSignText(Context context, List signList, int signDay) {
		// This default is returned whenever anything below throws, such as signDay falling outside
		// the list, a null entry or a missing string resource.
		String res = "已连续签到0天";
		try {
			String tail = context.getString(GetResouesId.getId(context, "day", "string"));
			int continuousDaysCount = 0;					//连续签到天数
			String isSign;
			// Counts back from the day before signDay and stops at the first entry that is not
			// "1", so only an unbroken run ending yesterday is counted.
			for (int i = signDay - 1; i >= 0; i--) {
				isSign = (String) signList.get(i);
				if (!isSign.equals("1")) {
					break;
				}
				++continuousDaysCount;
			}
			// Today adds one when signed. For example, with the list 1,1,0,1,1,0,0 and signDay 4,
			// the loop counts day 3 and stops at day 2, and day 4 is 1, so the text shows 2 days.
			if (signList.get(signDay).equals("1")) {
				res = "已连续签到" + (continuousDaysCount + 1) + tail;
			} else {
				res = "已连续签到" + continuousDaysCount + tail;
			}
		} catch (Exception e) {

		}
		return res;
	}

	/**
	 * 初始化View
	 */
	private void initViews(Context context) {
		centerResult = ActiveModel.getInstance().getActiveCenterResult();
		UserCenterInfo2 activeInitResult = ActiveModel.getInstance().getActiveInitResult();
		// weekFlag is parsed as the zero-based index of today that updateSignState and
		// buildSignText use. A non-numeric value throws here.
		int weekFlag = Integer.parseInt(activeInitResult.weekFlag);
		GridView signView = (GridView) GetResouesId.getView(rootView, context, "sign_in_gridview", "id");
		// The adapter lives in a field and is created only once, so a recreated view reuses it
		// with refreshed data.
		if (signInAdapter == null) {
			signInAdapter = new SignInAdapter(context);
		}

		signInAdapter.updateAdapter(activeInitResult.weekFlag, activeInitResult.weekSignScore, activeInitResult.weekSignTotalScore);
		signInAdapter.setSignInStatus(centerResult.weekSign);
		signView.setAdapter(signInAdapter);
		daysTv = (TextView) GetResouesId.getView(rootView, context, "continuous_sign_in_days_tv", "id");
		signImageView = (ImageView) GetResouesId.getView(rootView, context, "sign_in_port_iv", "id");
		rewardTv = (TextView) GetResouesId.getView(rootView, context, "week_sign_in_reward_tv", "id");
		rewardTv.setText("(连续签到七天奖励" + activeInitResult.weekSignTotalScore + "积分)");

		signInAdapter.setViewClickListener(signImageView, SignInAdapter.MAIN_SIGN_IN_IMAGE);
		// This must come after daysTv and signImageView are looked up above, because
		// updateSignState writes to both of them.
		updateSignState(context, weekFlag);

		signInAdapter.setImageViewOnClickListener(new SignInImageClickListener(this));
	}

	/**
	 * 更新签到状态
	 */
	final void updateSignState(Context context, int weekDay) {
		List signFlag = ActiveModel.getInstance().getActiveCenterResult().weekSign;
		daysTv.setText(buildSignText(context, signFlag, weekDay));
		String sign = (String) signFlag.get(weekDay);
		// A null or empty entry means the day is unsigned. Otherwise only a value that parses to 1
		// shows the completed image, and a non-numeric value throws.
		if (sign == null || sign.equals("") || Integer.parseInt((String) signFlag.get(weekDay)) != 1) {
			signImageView.setImageResource(GetResouesId.getId(context, "ld_sign_in_port_img",
					"drawable"));
		} else {
			signImageView.setImageResource(GetResouesId.getId(context, "ld_sign_in_complete_port_img",
					"drawable"));
		}
	}

	@Override
	public String getTitle() {
		return "签到";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//inflater加载我们编写的Fragment界面
		rootView = inflater.inflate(GetResouesId.getId(getActivity(), "ld_sign_in_layout", "layout"),
				container, false);

		initViews(getActivity());
		return rootView;
	}
}
