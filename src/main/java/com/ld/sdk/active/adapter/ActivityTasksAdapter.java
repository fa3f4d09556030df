/*
 * Shows a list of activities as RecyclerView rows, each with its name, description, start and end
 * day, an image loaded through Universal Image Loader, and a participate button. The list stays
 * empty until updateData supplies one. Tapping a row or its button first calls
 * ActiveModel.checkPerfectUserData(true). If that returns true, the activity's activeId is put in
 * a Bundle on PageManager and the activity details fragment is pushed.
 */
package com.ld.sdk.active.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.PageManager;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.active.data.ActivityTask;
import com.ld.sdk.active.ui.fragment.BaseFragment;
import com.ld.sdk.active.util.ImageOptions;
import com.ld.sdk.common.util.GetResouesId;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 活动任务Adapter
 */

public class ActivityTasksAdapter extends RecyclerView.Adapter<ActivityTasksAdapter.TaskViewHolder>{

    /**
     * Raw list; each element is cast to ActivityTask. It is null until updateData is called.
     */
    List mList;
    Context mContext;

    public ActivityTasksAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Before updateData runs, the list shows no rows.
        return mList==null?0:mList.size();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate
                (GetResouesId.getId(mContext, "activity_tasks_recycler_item_layout", "layout"), parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // Keeps the holder's position in step with the row it now shows, for use in onClick.
        holder.updatePosition(position);
        ActivityTask task = (ActivityTask)this.mList.get(position);
        holder.taskTitleTv.setText(task.activeName);
        holder.rewardContentTv.setText(task.activeDesc);
        // formatDate returns null when parsing fails, so string concatenation would then show
        // "null" in that part of the text.
        holder.rewardTimeTv.setText( "活动时间："+ formatDate(task.activeStartTime)+" - "+ formatDate(task.activeEndTime));

        //显示图片
        ImageLoader.getInstance().displayImage(task.gameImgUrl,holder.activityTaskLog, ImageOptions.getOptions(mContext));

        // activeStatus must parse as an integer. Codes 1 and 3 share the enabled yellow button,
        // code 2 gets the disabled grey one, and any other code leaves the button as a previous
        // bind set it.
        switch (Integer.parseInt(task.activeStatus)) {
            case 1://进行中
            case 3://未开始
                holder.attendBtn.setTextColor(mContext.getResources().getColorStateList(GetResouesId.getId(mContext, "ld_default_yellow_pressed_white","color")));//设置Btn字体颜色
                holder.attendBtn.setBackgroundResource(GetResouesId.getId(mContext, "ld_button_yellow_stroke_bg", "drawable"));//设置Btn背景图
                holder.attendBtn.setText(mContext.getString(GetResouesId.getId(mContext, "go_participate", "string")));//设置btn内容
                holder.attendBtn.setEnabled(true);//设置可用
                break;

            case 2://已结束
                holder.attendBtn.setTextColor(mContext.getResources().getColor(GetResouesId.getId(mContext,"level_two_title_color","color")));
                holder.attendBtn.setBackgroundResource(GetResouesId.getId(mContext, "ld_button_gray_stroke_bg", "drawable"));
                holder.attendBtn.setText(mContext.getString(GetResouesId.getId(mContext,"already_over","string")));
                holder.attendBtn.setEnabled(false);
                break;
        }

    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into a month-and-day label. Integer.parseInt removes
     * leading zeros, so a month of "03" and a day of "07" become "3月7日".
     */
    private String formatDate(String dateString) {
        String dateFormat=null;
        // New formatter objects are created on each call, so no SimpleDateFormat instance is
        // shared between calls.
        SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM");
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd");
        try {
            Date parsed = formatter0.parse(dateString);
            Date date = new Date(parsed.getTime());
            String month=formatter1.format(date);
            String day=formatter2.format(date);

            dateFormat=(Integer.parseInt(month)+"月"+ Integer.parseInt(day)+"日");
        } catch (ParseException e) {
            // Parse failures are only printed, and the method then returns the initial null.
            e.printStackTrace();
        }

        return dateFormat;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        int position;

        TextView taskTitleTv;//任务标题
        TextView rewardContentTv;//任务内容
        TextView rewardTimeTv;//完成时间
        ImageView activityTaskLog;//任务图片
        Button attendBtn;//完成状态


        TaskViewHolder(View itemView) {
            super(itemView);
            // The whole row and the button share this listener, so tapping either one opens the
            // same details page.
            itemView.setOnClickListener(this);
            AutoUtils.auto(itemView);
            assignViews();
        }

        private void assignViews() {
            taskTitleTv=(TextView)findViewById("activity_task_title_tv");
            rewardContentTv=(TextView)findViewById("reward_content_tv");
            rewardTimeTv=(TextView)findViewById("reward_time_tv");
            activityTaskLog=(ImageView)findViewById("activity_task_log");
            attendBtn=(Button)findViewById("attend_btn");
            attendBtn.setOnClickListener(this);
        }

        private View findViewById(String id) {
            return GetResouesId.getView(itemView, mContext, id, "id");
        }

        @Override
        public void onClick(View v) {
            //检查完善用户数据
            if (ActiveModel.getInstance().checkPerfectUserData(true)) {
                try {
                    //获取当前点击的活动
                    ActivityTask activityTask= (ActivityTask) mList.get(position);
                    Bundle bundle=new Bundle();
                    bundle.putString(PageManager.TAG_LAUNCHER_ACITVE_ID_STRING,activityTask.activeId);

                    // The arguments are stored before the details fragment is created and pushed.
                    PageManager.getInstance().setPageArguments(bundle);
                    //跳转到页面
                    PageManager.getInstance().pushView2Stack(PageManager.getInstance().getFragment(BaseFragment.LD_ACTIVITY_DETAILS_FRAGMENT,mContext));
                } catch (Exception e) {
                    // Any failure here, including a bad position or a fragment lookup error, is
                    // printed, and the current page stays shown.
                    e.printStackTrace();
                }
            }
        }

        public void updatePosition(int position) {
            this.position = position;
        }

    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateData(List list){
        this.mList=list;
        notifyDataSetChanged();

    }

}
