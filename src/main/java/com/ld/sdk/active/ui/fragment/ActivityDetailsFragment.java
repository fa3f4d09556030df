/*
 * Shows the details of one activity: its name, dates, game description, logo, rules, a download
 * button and an image list. onCreateView inflates the layout, and initViews binds the views and
 * then calls resetView with PageManager's current page arguments. resetView takes the activity id
 * from that bundle and passes it to queryActivity, which hides the content and error panels, shows
 * a loading dialog and starts ActiveModel.queryActiveInfo with a TaskLoadCallback built from this
 * fragment and the dialog. bindDetails is package-visible and fills every view from a
 * WelfareActive and an image list. The refresh button and refreshView both repeat the query
 * through resetView.
 */
package com.ld.sdk.active.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.DownloadManager;
import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.adapter.ActivityDetailsAdapter;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.data.WelfareActive;
import com.ld.sdk.active.data.UserCenterInfo2;
import com.ld.sdk.active.weight.AutoTextView;
import com.ld.sdk.active.weight.DownloadProgress;
import com.ld.sdk.active.weight.FullyLinearLayoutManager;
import com.ld.sdk.common.util.DialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 活动详情界面
public class ActivityDetailsFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private TextView taskNameTv, taskTimeTv;
	private AutoTextView introduceTv;
	private DownloadProgress downloadBtn;
	private WebView ruleWebView;
	private ImageView gameLogoImg;
	private RecyclerView detailsRecycler;
	/**
	 * These are package-visible panels for content and network errors. queryActivity hides both of
	 * them before each request.
	 */
	View dataLayout;
	RelativeLayout networkExceptionLayout;

	@Override
	public void onClick(View v) {
		FragmentActivity activity = getActivity();
		// Only the refresh button is handled here. It reads the current page arguments from
		// PageManager again, so a retry queries the same activity id as before.
		if (v.getId() == GetResouesId.getId(activity, "refresh_btn", "id")) {
			Bundle bundle = PageManager.getInstance().getPageArguments();
			resetView(bundle);
		}
	}

	/**
	 * 初始化View
	 */
	private void initViews(Context context) {
		taskNameTv = (TextView) GetResouesId.getView(rootView, context, "activity_task_name_tv", "id");
		taskTimeTv = (TextView) GetResouesId.getView(rootView, context, "activity_task_time_tv", "id");
		introduceTv = (AutoTextView) GetResouesId.getView(rootView, context, "activity_game_introduce_tv", "id");
		ruleWebView = (WebView) GetResouesId.getView(rootView, context, "activity_rule_tv", "id");
		gameLogoImg = (ImageView) GetResouesId.getView(rootView, context, "activity_details_game_log_img", "id");
		networkExceptionLayout = (RelativeLayout) GetResouesId.getView(rootView, context, "network_exception_layout", "id");
		GetResouesId.getView(rootView, context, "refresh_btn", "id").setOnClickListener(this);
		dataLayout = GetResouesId.getView(rootView, context, "active_details_data_layout", "id");
		downloadBtn = (DownloadProgress) GetResouesId.getView(rootView, context, "activity_details_download_game_btn", "id");
		detailsRecycler = (RecyclerView) GetResouesId.getView(rootView, context, "activity_details_recycler", "id");
		detailsRecycler.setLayoutManager(new FullyLinearLayoutManager(context));
		// Nested scrolling is turned off so the list does not run its own nested scroll inside the
		// page.
		detailsRecycler.setNestedScrollingEnabled(false);
		// All views must be assigned before this first resetView, because the query it starts
		// hides dataLayout and networkExceptionLayout at once.
		Bundle bundle = PageManager.getInstance().getPageArguments();
		resetView(bundle);
	}

	/**
	 * 绑定查询到的详情信息
	 */
	final void bindDetails(Context context, WelfareActive taskDetails, List imageList) {
		// The download button is wired to this game's package, URL, name and sltUrl, with "0" as
		// the first argument. registerCb below then ties that package's download callbacks to this
		// fragment.
		DownloadManager.getInstance().setClickListener(String.valueOf(0), downloadBtn, taskDetails.packageName,
				taskDetails.downloadUrl, taskDetails.gameName, taskDetails.sltUrl);
		taskNameTv.setText(Html.fromHtml(taskDetails.activeName));
		// Both ends of the range go through formatDate, so a time it cannot parse appears as the
		// text null in this label.
		taskTimeTv.setText(Html.fromHtml("活动时间：" + formatDate(taskDetails.startTime) + " - " + formatDate(taskDetails.endTime)));
		introduceTv.setAutoText(Html.fromHtml(taskDetails.gameDesc).toString());
		ImageLoader.getInstance().displayImage(taskDetails.gameImgUrl, gameLogoImg, ImageOptions.getOptions(context));
		DownloadManager.getInstance().registerCb(taskDetails.packageName, downloadBtn, this, null);
		UserCenterInfo2 activeInitResult = ActiveModel.getInstance().getActiveInitResult();
		// The rule HTML comes from the shared init result in ActiveModel rather than from
		// taskDetails, so the rules shown do not depend on the activity loaded.
		ruleWebView.loadDataWithBaseURL(null, activeInitResult.activeRoleContent, "text/html", "utf-8", null);
		// The adapter is given the activity status along with the images, and a new adapter
		// replaces the old one on each bind.
		detailsRecycler.setAdapter(new ActivityDetailsAdapter(context, imageList, taskDetails.activeStatus));
	}

	/**
	 * 获取参加的活动信息
	 */
	private void queryActivity(String activeId) {
		// A null id does nothing: the panels keep their current visibility and no loading dialog
		// appears.
		if (activeId != null) {
			dataLayout.setVisibility(View.GONE);
			networkExceptionLayout.setVisibility(View.GONE);
			Dialog loading = DialogHelper.showProgress(getContext(), "", false);			// 开启加载框
			// The loading dialog is handed, together with this fragment, to TaskLoadCallback,
			// which receives the query result.
			ActiveModel.queryActiveInfo(getActivity(), activeId, new TaskLoadCallback(this, loading));
		}
	}

	/**
	 * 格式化日期
	 */
	private String formatDate(String time) {
		String newTime = null;
		// The input must match yyyy-MM-dd HH:mm:ss. The month and day are formatted as two digits
		// and then parsed as integers to drop leading zeros, so 03 and 07 become 3月7日. On a
		// ParseException the trace is printed and null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat newDay1 = new SimpleDateFormat("MM");
		SimpleDateFormat newDay2 = new SimpleDateFormat("dd");
		try {
			Date date = sdf.parse(time);
			Date d = new Date(date.getTime());
			String month = newDay1.format(d);
			String day = newDay2.format(d);
			newTime = Integer.parseInt(month) + "月" + Integer.parseInt(day) + "日";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newTime;
	}

	@Override
	public String getTitle() {
		return "活动详情";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//inflater加载我们编写的Fragment界面
		rootView = inflater.inflate(GetResouesId.getId(getActivity(), "activity_details_layout", "layout"),
				container, false);
		// initViews runs after rootView is assigned, because every view lookup searches inside it.
		initViews(getActivity());
		return rootView;
	}

	/**
	 * 刷新View
	 */
	@Override
	public void refreshView(Bundle bundle) {
		super.refreshView(bundle);
		resetView(bundle);
	}

	/**
	 * Fragment切换时，接收传递的数据
	 */
	@Override
	public void resetView(Bundle bundle) {
		super.resetView(bundle);
		// A null bundle skips the query, leaving the views as they are.
		if (bundle != null) {
			queryActivity(bundle.getString(PageManager.TAG_LAUNCHER_ACITVE_ID_STRING));
		}
	}
}
