/*
 * Lists the tasks of one activity as RecyclerView rows, each with the task name, its 积分 and 雷币
 * reward, and a button whose look depends on the activity state given to the constructor. Tapping
 * the button asks ActiveModel to check the task. If the result code is 1, updateData toasts the
 * gain, marks the task as received, redraws every row and passes the new totals to ActiveModel.
 * For any other code, the returned message is shown as a toast.
 */
package com.ld.sdk.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.api.OnCheckActiveTaskCallback;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.data.CheckActiveTaskResult;
import com.ld.sdk.active.data.TaskInfo;
import com.ld.sdk.active.data.TaskRewardItem;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;

import java.util.List;

/**
 * 活动详情Adapter
 *
 */

public class ActivityDetailsAdapter extends RecyclerView.Adapter<ActivityDetailsAdapter.TaskViewHolder>{

    /**
     * The constructor's state string must parse to one of these three codes; onBindViewHolder
     * chooses the button style from it.
     */
    public final static int STATUS_UNDERWAY = 1;//进行中
    public final static int STATUS_END = 2;//已结束
    public final static int STATUS_NOT_STARTED = 3;//未开始


    /**
     * Raw list whose elements are cast to TaskInfo when bound or clicked. updateData writes into
     * it with set, so it must be a mutable List.
     */
    List mTaskInfos;
    Context mContext;
    /**
     * One state for the whole activity, so every row uses the same branch of the switch in
     * onBindViewHolder.
     */
    private int mState;

    public ActivityDetailsAdapter(Context context, List taskInfos, String state){
        this.mContext=context;
        this.mTaskInfos = taskInfos;
        // Integer.parseInt throws NumberFormatException on a non-numeric state, so the adapter is
        // never created in that case.
        this.mState = Integer.parseInt(state);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return mTaskInfos!=null?mTaskInfos.size():0;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is looked up by name at run time through GetResouesId, not through a
        // generated R field.
        View view= LayoutInflater.from(parent.getContext()).inflate(GetResouesId.getId(mContext, "activity_details_recycler_item_layout", "layout"),parent,false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // Stores the bound position so the holder's onClick can find its TaskInfo later.
        holder.updatePosition(position);
        TaskInfo taskInfo=(TaskInfo)mTaskInfos.get(position);
        holder.activityClaimTv.setText(taskInfo.taskName);

        // Each part is added only when its count is above zero. For example, score "10" and ldbit
        // "0" give " + 10 积分", and score "10" with ldbit "5" give " + 10 积分 + 5 雷币". Both fields
        // must parse as integers.
        String addScore="";
        if (Integer.parseInt(taskInfo.score)>0) {
            addScore=" + "+ taskInfo.score+" 积分";
        }
        String ldbit="";
        if (Integer.parseInt(taskInfo.ldbit)>0) {
            ldbit=" + "+ taskInfo.ldbit+" 雷币";
        }
        String content=addScore+ldbit;
        holder.activityRewardTv.setText(content);

        // Every branch sets enabled state, background, text colour and text, because recycled
        // holders still carry the look of their previous row.
        switch (mState) {
            case STATUS_UNDERWAY://进行中
                // A task status of 1 means the reward has been claimed. updateData writes this
                // same value after a successful claim.
                if (Integer.parseInt(taskInfo.status)==1) {//如果已领取
                    holder.activityStateBtn.setEnabled(false);
                    holder.activityStateBtn.setBackgroundResource(GetResouesId.getId(mContext, "ld_button_gray_stroke_bg", "drawable"));
                    holder.activityStateBtn.setTextColor(mContext.getResources().getColorStateList(GetResouesId.getId(mContext,"level_two_title_color","color")));
                    holder.activityStateBtn.setText(GetResouesId.getId(mContext,"already_received","string"));
                } else {
                    holder.activityStateBtn.setEnabled(true);
                    holder.activityStateBtn.setText(GetResouesId.getId(mContext,"receive","string"));
                    holder.activityStateBtn.setBackgroundResource(GetResouesId.getId(mContext, "ld_button_bg", "drawable"));
                    holder.activityStateBtn.setTextColor(mContext.getResources().getColorStateList(GetResouesId.getId(mContext,"white","color")));
                }
                break;
            // Both closed states share the disabled grey style and differ only in their label.
            case STATUS_END://已结束
            case STATUS_NOT_STARTED://未开始
                holder.activityStateBtn.setEnabled(false);
                holder.activityStateBtn.setBackgroundResource(GetResouesId.getId(mContext, "ld_button_gray_stroke_bg", "drawable"));
                holder.activityStateBtn.setTextColor(mContext.getResources().getColorStateList(GetResouesId.getId(mContext,"level_two_title_color","color")));
                if (mState==STATUS_END) {
                    holder.activityStateBtn.setText(GetResouesId.getId(mContext,"already_over","string"));
                }else if (mState==STATUS_NOT_STARTED) {
                    holder.activityStateBtn.setText(GetResouesId.getId(mContext,"not_started","string"));
                }

                break;

        }

    }

    public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Refreshed on every bind by updatePosition, so it always points at the row this holder
         * shows now.
         */
        int position;

        TextView activityClaimTv;//任务标题
        TextView activityRewardTv;//任务奖励

        Button activityStateBtn;//完成状态

        TaskViewHolder(View itemView) {
            super(itemView);
            // Scales the inflated view before its children are looked up.
            AutoUtils.auto(itemView);
            assignViews();
        }

        private void assignViews() {
            activityClaimTv=(TextView)findViewById("activity_claim_tv");
            activityRewardTv=(TextView)findViewById("activity_reward_tv");
            activityStateBtn=(Button) findViewById("activity_state_btn");
            // Only the button listens for clicks, not the whole row.
            activityStateBtn.setOnClickListener(this);
        }

        private View findViewById(String id) {
            return GetResouesId.getView(itemView, mContext, id, "id");
        }




        @Override
        public void onClick(View v) {//领取奖励
            // The position is copied at click time, so the asynchronous callback still updates the
            // row that was tapped even if the holder is rebound meanwhile.
            final int clicked = position;
            final TaskInfo taskInfo=(TaskInfo) mTaskInfos.get(clicked);
            ActiveModel.getInstance().checkActiveTask(mContext, taskInfo.activeId,
                    taskInfo.taskId, new OnCheckActiveTaskCallback() {
                        @Override
                        public void callback(final CheckActiveTaskResult result) {
                            // A result code of 1 counts as success. Any other code only shows the
                            // server message and leaves the row unchanged.
                            if (result.resultCode == 1) {
                                updateData(result,taskInfo,clicked);
                            } else {
                                ToastUitl.ToastMessage(mContext,result.message);
                            }
                        }
                    });
        }

        /**
         * Called from onBindViewHolder before the views are filled.
         */
        public void updatePosition(int position) {
            this.position = position;
        }

    }

    /**
     * 领取奖励后更新数据
     * @param result 返回的数据
     * @param taskInfo 任务
     * @param pos 位置
     */
    final void updateData(CheckActiveTaskResult result, TaskInfo taskInfo,int pos){
        // The same zero filter is applied to the amounts just gained. For example, addScore "10"
        // and addLdbit "0" produce the toast "任务完成，您获得 10 积分 ".
        String signScore="";
        if (Integer.parseInt(result.addScore)>0) {
            signScore=result.addScore+" 积分";
        }
        String ldbitScore="";
        if (Integer.parseInt(result.addLdbit)>0) {
            ldbitScore=result.addLdbit+" 雷币";
        }
        ToastUitl.ToastMessage(mContext, "任务完成，您获得 "+signScore+" "+ldbitScore);

        // After the redraw, the STATUS_UNDERWAY branch sees status 1 and shows the disabled
        // "already_received" button.
        taskInfo.status=String.valueOf(1);//设置为已领取
        mTaskInfos.set(pos,taskInfo);
        // Rebinds every row, not just the one at pos.
        notifyDataSetChanged();

        //领取后，更新个人信息
        TaskRewardItem taskRewardItem=new TaskRewardItem();
        // The totals come from the check result, not from the task's own reward fields.
        taskRewardItem.score=result.score;
        taskRewardItem.ldbit=result.ldbit;
        ActiveModel.getInstance().updateActiveUser(taskRewardItem);
    }
}
