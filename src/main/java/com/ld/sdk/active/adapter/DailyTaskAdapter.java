/*
 * Renders the daily task list in a RecyclerView. Each row shows the task name, its score and ldbit
 * reward as HTML, and one button whose look and enabled state come from the task type and a status
 * string looked up by task id. updateData supplies the task list, the status map and the
 * download-game list, then redraws all rows. A button tap goes to clickHandler, which either opens
 * the profile dialog or calls checkTask. checkTask asks the server for a result, shows a toast and
 * passes the returned statuses and totals to ActiveModel; an incomplete download task instead
 * shows a DownloadProgress whose completion also ends in checkTask.
 */
package com.ld.sdk.active.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.DownloadManager;
import com.ld.sdk.active.TaskDoneListener;
import com.ld.sdk.active.apk.ApkManager;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.data.DailyTask;
import com.ld.sdk.active.data.GameInfo;
import com.ld.sdk.active.data.TaskResult;
import com.ld.sdk.active.data.TaskRewardItem;
import com.ld.sdk.active.api.OnTaskCallback;
import com.ld.sdk.active.ui.dialog.CouponDialog;
import com.ld.sdk.active.ui.dialog.PerfectUserDataDialog;
import com.ld.sdk.active.ui.dialog.StateListener;
import com.ld.sdk.active.ui.fragment.BaseFragment;
import com.ld.sdk.active.weight.DownloadProgress;
import com.ld.sdk.common.util.DialogHelper;
import com.ld.sdk.common.util.ToastUitl;

import java.util.List;
import java.util.Map;

public class DailyTaskAdapter extends RecyclerView.Adapter {

	/**
	 * DailyTask items indexed by row position; null gives zero rows.
	 */
	private List dailyTaskList;

	/**
	 * Maps taskId to a status string; a missing or non-numeric entry makes parsing throw, so the
	 * status stays at its default 0 (incomplete) in both binding and clicking.
	 */
	private Map dailyTaskStatus;

	private BaseFragment mBaseFragment;

	Context mContext;

	/**
	 * GameInfo entries for the daily download task; only the first one not yet installed is
	 * offered.
	 */
	private List mDailyDownloadTask;

	public static final int TYPE_LOGIN = 1; // 登陆

	public static final int TYPE_DOWNLOAD = 2; // 下载

	public static final int TYPE_GET_COUPON = 3; // 获取代金券

	public static final int TYPE_SET_COUPON = 4; // 设置为代金券

	public static final int TYPE_CHARGE = 5;  //充值

	public static final int TYPE_USER_INFO = 1001; // 完善资料

	public static final int TASK_ID_COUPON = 10002; // 领券任务id

	public static final int STATUS_INCOMPLETE = 0; // 未完成

	public static final int STATUS_COMPLETE = 1; // 已完成

	public static final int STATUS_RECEIVE = 2; // 待领取

	public class DailyTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView taskNameTv;

		TextView integralNumberTv;

		Button goCompleteBtn;

		DownloadProgress downloadProgress;

		/**
		 * Holders are recycled, so each bind rewrites this and the shared click listener reports
		 * the row currently shown.
		 */
		int position;

		DailyTaskViewHolder(View v) {
			super(v);
			AutoUtils.auto(v);
			assignViews();
		}

		private void assignViews() {
			taskNameTv = (TextView) findViewById("task_name_tv");
			integralNumberTv = (TextView) findViewById("integral_number_tv");
			goCompleteBtn = (Button) findViewById("go_complete");
			// Views are resolved by resource name at runtime through GetResouesId with type "id".
			downloadProgress = (DownloadProgress) findViewById("download_task_btn");
			// Only the button uses this holder as listener; the DownloadProgress gets its click
			// handling from DownloadManager.setClickListener.
			goCompleteBtn.setOnClickListener(DailyTaskViewHolder.this);
		}

		private View findViewById(String id) {
			return GetResouesId.getView(itemView, mContext, id, "id");
		}

		@Override
		public void onClick(View v) {
			clickHandler(v, position);
		}

		public void updatePosition(int position) {
			this.position = position;
		}
	}

	public DailyTaskAdapter(BaseFragment baseFragment, Context context) {
		this.mContext = context;
		this.mBaseFragment = baseFragment;
	}

	/**
	 * 检测是否这个任务是否做完
	 */
	final void checkTask(String taskId) {
		final Dialog progressDialog = DialogHelper.showProgress(mContext, "", false);
		ActiveModel.queryActiveTaskCheck(mContext, taskId, new OnTaskCallback() {
			@Override
			public void callback(TaskResult taskResult) {
				// The progress dialog is dismissed first, on every outcome.
				progressDialog.dismiss();
				// A null result is treated as a network failure; a resultCode other than 1 shows
				// the server's message.
				if (taskResult == null) {
					ToastUitl.ToastMessage(mContext, "网络错误，请稍后重试！");
				} else {
					if (taskResult.resultCode != 1) {
						ToastUitl.ToastMessage(mContext, taskResult.message);
					} else {
						ToastUitl.ToastMessage(mContext, "任务完成，您获得" + taskResult.addScore + "积分");
						if (Integer.parseInt(taskId) == TASK_ID_COUPON) {
							// couponInfo is read from the TaskResult class, not from this result
							// instance.
							if (TaskResult.couponInfo != null) { //发送优惠券成功
								new CouponDialog(mContext, TaskResult.couponInfo);
							}
						}
						// This method does not call notifyDataSetChanged itself, so rows change
						// only once new data reaches updateData.
						ActiveModel.getInstance().updateDailyTaskStatusList(taskResult.tasks, false);
						// The score and ldbit totals from the result are wrapped in a
						// TaskRewardItem to update the active user.
						TaskRewardItem taskRewardItem = new TaskRewardItem();
						taskRewardItem.score = taskResult.score;
						taskRewardItem.ldbit = taskResult.ldbit;
						ActiveModel.getInstance().updateActiveUser(taskRewardItem);
					}
				}
			}
		});
	}

	/**
	 * 根据任务类型, 做不同的事
	 */
	final void clickHandler(View v, int position) {
		// These defaults make a bad position leave task null (nothing happens) and a missing
		// status count as incomplete.
		DailyTask task = null;
		int taskStatus = 0;

		try {
			task = (DailyTask) dailyTaskList.get(position);
			taskStatus = Integer.parseInt((String) dailyTaskStatus.get(task.taskId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (task != null) {

			int taskType = Integer.parseInt(task.taskType);

			final String taskId = task.taskId;
			// Status 1 (complete) does nothing. Binding shows an incomplete coupon task as
			// "receive", but this check uses the raw status: with status "0" it takes this branch
			// and reaches checkTask only if checkPerfectUserData(true) returns true.
			if (taskStatus == STATUS_INCOMPLETE) { //未完成
				if (taskType == TYPE_USER_INFO) {
					PerfectUserDataDialog perfectUserDataDialog = new PerfectUserDataDialog(mContext);
					perfectUserDataDialog.setStateListener(new StateListener() {
						@Override
						public void state(int state) {
							// Only state 1 from the dialog triggers the server check; other states
							// are ignored.
							if (state == 1) {
								checkTask(taskId);
							}
						}
					});
					perfectUserDataDialog.show();
				} else {
					if (ActiveModel.getInstance().checkPerfectUserData(true)) {
						checkTask(taskId);
					}
				}

			} else if (taskStatus == STATUS_RECEIVE) {// 待领取
				checkTask(taskId);
			}
		}
	}

	@Override
	public int getItemCount() {
		return dailyTaskList == null ? 0 : dailyTaskList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Bridges the untyped override to the typed overload below.
		onBindViewHolder((DailyTaskViewHolder) holder, position);
	}

	public void onBindViewHolder(final DailyTaskViewHolder holder, int position) {
		// Set before any data check, so a click always refers to the most recently bound position.
		holder.updatePosition(position);
		if (dailyTaskList != null) {
			int sizeData = dailyTaskList.size();
			try {
				if (position < sizeData) {
					DailyTask dailyTask = (DailyTask) dailyTaskList.get(position);

					// With score "10" and ldbit "0" the text is "+<font color='#24a9e5'> 10</font>
					// 积分" with no ldbit part; a non-numeric value throws into the outer catch,
					// leaving the rest of the row unbound.
					String scoreStr = Integer.parseInt(dailyTask.score) == 0 ? ""
							: "+<font color='#24a9e5'> " + dailyTask.score + "</font> 积分";
					String ldbitStr = Integer.parseInt(dailyTask.ldbit) == 0 ? ""
							: "+<font color='#24a9e5'> " + dailyTask.ldbit + "</font> 雷币";

					holder.integralNumberTv.setText(Html.fromHtml(scoreStr + ldbitStr));

					int taskStatus = 0;
					try {
						taskStatus = Integer.parseInt((String) dailyTaskStatus.get(dailyTask.taskId));
					} catch (Exception e) {
						e.printStackTrace();
					}

					int taskType = Integer.parseInt(dailyTask.taskType);
					// 只有领券的才会出现点击领券，除领券外的任务都是已完成
					if (taskType == TYPE_GET_COUPON && taskStatus == STATUS_INCOMPLETE) {
						taskStatus = STATUS_RECEIVE;
					}

					if (taskType == TYPE_DOWNLOAD) { //每日下载怎么样也显示不出领取
						if (taskStatus == STATUS_INCOMPLETE) {
							// An incomplete download task shows the download widget instead of the
							// button; other statuses fall back to the normal button states.
							setDownloadButtonState(holder, dailyTask.taskId);
						} else {
							holder.taskNameTv.setText(dailyTask.taskName);
							holder.goCompleteBtn.setVisibility(View.VISIBLE);
							holder.downloadProgress.setVisibility(View.GONE);
							// Complete: gray stroke, "task_completed", button disabled.
							if (taskStatus == STATUS_COMPLETE) { // 完成状态
								setButtonState(holder, "ld_button_gray_stroke_bg", "task_completed",
										"level_two_title_color", false);
							} else if (taskStatus == STATUS_RECEIVE) {
								if (taskType == TYPE_GET_COUPON) {  // 领券，显示一种颜色
									setButtonState(holder, "ld_button_bg_yellow_active", "receive",
											"white", true);
								} else {  // 其他所有类型，显示一种颜色
									setButtonState(holder, "ld_button_bg_yellow_active", "completed",
											"white", true);
								}
							} else {
								// Reached for status 0 and any unexpected value.
								if (taskType == TYPE_LOGIN) {
									setButtonState(holder, "ld_button_bg_yellow_active", "completed",
											"white", true);
								} else {
									setButtonState(holder, "ld_button_yellow_stroke_bg", "task_to_finish",
											"ld_default_yellow_pressed_white", true);
								}
								holder.goCompleteBtn.setEnabled(true);
							}
						}
					} else {
						holder.taskNameTv.setText(dailyTask.taskName);
						holder.goCompleteBtn.setVisibility(View.VISIBLE);
						holder.downloadProgress.setVisibility(View.GONE);
						// Complete tasks get a gray, disabled button; status 2 gets a yellow,
						// enabled "receive" or "completed" button.
						if (taskStatus == STATUS_COMPLETE) { // 完成状态
							setButtonState(holder, "ld_button_gray_stroke_bg", "task_completed",
									"level_two_title_color", false);
						} else if (taskStatus == STATUS_RECEIVE) {
							if (taskType == TYPE_GET_COUPON) {  // 领券，显示一种颜色
								setButtonState(holder, "ld_button_bg_yellow_active", "receive",
										"white", true);
							} else {  // 其他所有类型，显示一种颜色
								setButtonState(holder, "ld_button_bg_yellow_active", "completed",
										"white", true);
							}
						} else {
							// A login task that is still incomplete already reads "completed";
							// every other type reads "task_to_finish".
							if (taskType == TYPE_LOGIN) {
								setButtonState(holder, "ld_button_bg_yellow_active", "completed",
										"white", true);
							} else {
								setButtonState(holder, "ld_button_yellow_stroke_bg", "task_to_finish",
										"ld_default_yellow_pressed_white", true);
							}
							holder.goCompleteBtn.setEnabled(true);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public DailyTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The layout is found by name; attachToRoot is false because RecyclerView attaches item
		// views itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(GetResouesId.getId(mContext, "daily_task_recycler_item_layout", "layout"),
				parent, false);
		return new DailyTaskViewHolder(view);
	}

	/**
	 * Each string argument is a resource name resolved as color, drawable and string in turn;
	 * enabled is applied last.
	 */
	private void setButtonState(DailyTaskViewHolder holder, String bgId, String textId, String colorId,
			boolean enable) {
		holder.goCompleteBtn.setTextColor(mContext.getResources().getColorStateList(
				GetResouesId.getId(mContext, colorId, "color")));
		holder.goCompleteBtn.setBackgroundResource(GetResouesId.getId(mContext, bgId, "drawable"));
		holder.goCompleteBtn.setText(mContext.getString(GetResouesId.getId(mContext, textId, "string")));
		holder.goCompleteBtn.setEnabled(enable);
	}

	/**
	 * Stores the given references and redraws every row.
	 */
	public void updateData(List dailyTaskList, Map dailyTaskStatus, List dailyDownloadTask) {
		this.dailyTaskList = dailyTaskList;
		this.dailyTaskStatus = dailyTaskStatus;
		this.mDailyDownloadTask = dailyDownloadTask;
		notifyDataSetChanged();
	}

	/**
	 * 设置下载任务的状态
	 *
	 * @param holder
	 */
	private void setDownloadButtonState(DailyTaskViewHolder holder, final String taskId) {
		// A null or empty list shows "每日下载" as completed and disabled.
		if (mDailyDownloadTask != null && !mDailyDownloadTask.isEmpty()) {
			GameInfo gameInfo = null;
			// 取第一个尚未安装的游戏
			for (int i = 0; i < mDailyDownloadTask.size(); i++) {
				gameInfo = (GameInfo) mDailyDownloadTask.get(i);
				if (ApkManager.getInstance().isAppInstall(gameInfo.packageName)) {
				} else {
					break;
				}
				gameInfo = null;
			}
			if (gameInfo != null) {
				holder.taskNameTv.setText("每日下载：" + gameInfo.gameName);
				holder.goCompleteBtn.setVisibility(View.GONE);
				holder.downloadProgress.setVisibility(View.VISIBLE);
				// Status "2" (to claim) is recorded locally when the download finishes.
				final String taskStatus = String.valueOf(STATUS_RECEIVE);

				// Binds the game's package to this row's progress view; on completion the task is
				// first marked claimable locally, then confirmed with the server through
				// checkTask.
				DownloadManager.getInstance().registerCb(gameInfo.packageName, holder.downloadProgress, this, new TaskDoneListener() {
					@Override
					public void onTaskDone() {
						/**
						 * 下载任务 自动 完成
						 */
						ActiveModel.getInstance().updateDailyTaskStatus(taskId, taskStatus, true);
						checkTask(taskId);
					}
				});
				// Gives the progress view the task id and the game's name, URLs and package for
				// its download click.
				DownloadManager.getInstance().setClickListener(taskId, holder.downloadProgress, gameInfo.packageName,
						gameInfo.downloadUrl, gameInfo.gameName, gameInfo.sltUrl);
			} else {
				holder.taskNameTv.setText("每日下载");
				holder.goCompleteBtn.setVisibility(View.VISIBLE);
				holder.downloadProgress.setVisibility(View.GONE);
				setButtonState(holder, "ld_button_gray_stroke_bg", "task_completed", "level_two_title_color", false);
			}
		} else {
			holder.taskNameTv.setText("每日下载");
			holder.goCompleteBtn.setVisibility(View.VISIBLE);
			holder.downloadProgress.setVisibility(View.GONE);
			setButtonState(holder, "ld_button_gray_stroke_bg", "task_completed", "level_two_title_color", false);
		}

	}
}
