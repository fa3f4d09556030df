/*
 * Drives an eight-cell weekly sign-in grid: cells 0 to 6 use the Monday to Sunday strings, and
 * cell 7 uses the continuous_check_in string and shows the weekly total score. The caller supplies
 * the per-day status list through setSignInStatus, and the current day index and point values
 * through updateAdapter, which triggers a redraw. getView combines the two to choose a gray,
 * yellow or blue look and to decide which cell is clickable. A click asks ActiveModel to sign in,
 * then records the new status and score, shows a toast, redraws and notifies the
 * ImageViewOnClickListener.
 */
package com.ld.sdk.active.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.autolayout.AutoLinearLayout;
import com.ld.sdk.active.autolayout.utils.AutoUtils;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.common.util.ToastUitl;
import com.ld.sdk.active.api.OnWeekSignCallback;
import com.ld.sdk.active.data.TaskRewardItem;
import com.ld.sdk.active.data.WeekSignResult;
import com.ld.sdk.common.util.DialogHelper;

import java.util.List;

public class SignInAdapter extends BaseAdapter {

    /**
     * Per-position status values, read as strings that parse to 0, 1 or 2. The list is kept by
     * reference, and a null list makes every cell start from 0.
     */
    private List    signInStatus;
    Context mContext;

    /**
     * Status constants used by setClickStatus: 2 is blue and signable, 1 is yellow and already
     * signed, 0 is gray and missed.
     */
    private static final int SIGN_IN_ENABLE = 2;

    private static final int SIGN_IN_ALREADY = 1;

    private static final int SIGN_IN_DISABLE = 0;

    /**
     * Seven day cells plus the trailing continuous check-in cell at position 7.
     */
    private static final int SIGN_IN_COUNT = 8;

    /**
     * Sentinel position that setViewClickListener replaces with weekFlag, so a view outside the
     * list can sign in for the current day.
     */
    public static final int MAIN_SIGN_IN_IMAGE = 100;

    /**
     * Index of today's cell. Cells before it are missed, the cell at it is clickable, and cells
     * after it are blue but not clickable.
     */
    int weekFlag;

    int weekBasePoint;

    private int weekSignTotalScore;

    ImageViewOnClickListener imageViewOnClickListener;

    public SignInAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return SIGN_IN_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, GetResouesId.getId(mContext, "ld_sign_in_recycler_item_layout", "layout"), null);
            holder.currentDaysTv = (TextView) GetResouesId.getView(convertView, mContext, "current_days_tv", "id");
            holder.integralNumberTv = (TextView) GetResouesId.getView(convertView, mContext, "integral_number_tv", "id");
            holder.signInState = (ImageView) GetResouesId.getView(convertView, mContext, "sign_in_state_img", "id");
            holder.linearLayout = (AutoLinearLayout) GetResouesId.getView(convertView, mContext, "sign_in_linearLayout", "id");
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.currentDaysTv.setText(getWeekStr(position));

        // Cell 7 shows the weekly total score; every day cell shows the same base points.
        if (position == 7) {
            holder.integralNumberTv.setText((weekSignTotalScore) + mContext.getString(GetResouesId.getId(mContext, "integral", "string")));
        } else {
            holder.integralNumberTv.setText((weekBasePoint) + mContext.getString(GetResouesId.getId(mContext, "integral", "string")));
        }

        setViewClickListener(convertView, position);

        if (position == 7) {
            holder.currentDaysTv.setText(getWeekStr(position));
        }

        // setOnClickListener on the line above marks the view clickable, so this reset must come
        // after it; only the cases below re-enable clicking.
        convertView.setClickable(false);

        int signInFlag;

        // A missing entry, a non-String element or a non-numeric string all fall back to 0 instead
        // of failing the whole row.
        try {
            if (signInStatus != null) {
                signInFlag = Integer.valueOf((String) signInStatus.get(position));
            } else {
                signInFlag = 0;
            }
        } catch (Exception e) {
            signInFlag = 0;
            e.printStackTrace();
        }
        // Only an unsigned cell is recomputed from weekFlag. For example, with weekFlag 3 and a
        // status of "0", cell 1 turns gray, cell 3 turns blue and clickable, and cell 5 turns blue
        // but stays unclickable.
        if (signInFlag != SIGN_IN_ALREADY) {
            if (position < weekFlag) {
                signInFlag = SIGN_IN_DISABLE;
            } else if (position == weekFlag) {
                convertView.setClickable(true);
                signInFlag = SIGN_IN_ENABLE;
            } else {
                signInFlag = SIGN_IN_ENABLE;
            }
            // On the last day (weekFlag 6) the continuous check-in cell also becomes clickable.
            if (position == 7 && weekFlag == 6) {
                convertView.setClickable(true);
                signInFlag = SIGN_IN_ENABLE;
            }
        }
        setClickStatus(holder, signInFlag);

        return convertView;
    }

    /**
     * Maps positions 0 to 7 to their localized labels; any other position yields null.
     */
    private String getWeekStr(int position) {

        String weekStr = null;

        switch (position) {
            case 0:
                weekStr = mContext.getString(GetResouesId.getId(mContext, "Monday", "string"));
                break;
            case 1:
                weekStr = mContext.getString(GetResouesId.getId(mContext, "Tuesday", "string"));
                break;
            case 2:
                weekStr = mContext.getString(GetResouesId.getId(mContext, "Wednesday", "string"));
                break;
            case 3:
                weekStr = mContext.getString(GetResouesId.getId(mContext, "Thursday", "string"));
                break;
            case 4:
                weekStr = mContext.getString(GetResouesId.getId(mContext, "Friday", "string"));
                break;
            case 5:
                weekStr = mContext.getString(GetResouesId.getId(mContext, "Saturday", "string"));
                break;
            case 6:
                weekStr = mContext.getString(GetResouesId.getId(mContext, "Sunday", "string"));
                break;
            case 7:
                weekStr = mContext.getString(GetResouesId.getId(mContext, "continuous_check_in", "string"));
                break;
            default:
                break;
        }
        return weekStr;
    }

    public void setImageViewOnClickListener(ImageViewOnClickListener listener) {
        imageViewOnClickListener = listener;
    }

    /**
     * All three arguments must be decimal integer strings, or Integer.valueOf throws before
     * notifyDataSetChanged runs, leaving any fields already assigned updated.
     */
    public void updateAdapter(String weekFlagStr, String weekSignScore, String totalScore) {

        weekFlag = Integer.valueOf(weekFlagStr);
        weekBasePoint = Integer.valueOf(weekSignScore);
        weekSignTotalScore = Integer.valueOf(totalScore);

        notifyDataSetChanged();
    }

    /**
     * Public so the host can attach the same sign-in action to another view by passing
     * MAIN_SIGN_IN_IMAGE as the position.
     */
    public void setViewClickListener(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops here if checkPerfectUserData(true) returns false.
                if (!ActiveModel.getInstance().checkPerfectUserData(true)) {
                    return;
                }
                int flag = position;
                if (position == MAIN_SIGN_IN_IMAGE) {
                    flag = weekFlag;
                }
                if (flag > 8) {
                    return;
                }
                // This local shadows the outer parameter, so the callback records the resolved day
                // index: 100 becomes weekFlag.
                final int position = flag;
                // A non-cancelable progress dialog that is dismissed first thing in the callback,
                // whatever the result.
                final Dialog dialog = DialogHelper.showProgress(mContext, "", false);
                ActiveModel.getInstance().querySignIn(mContext, String.valueOf(flag), new OnWeekSignCallback() {
                    @Override
                    public void callback(WeekSignResult result) {
                        dialog.dismiss();
                        // A null result is treated as a network failure and shows the failure
                        // toast.
                        if (result == null) {
                            ToastUitl.ToastMessage(mContext, "签到失败，网络错误。");
                            return;
                        }
                        if (result.resultCode == 1) {
                            // Marks the day as signed ("1") through ActiveModel and pushes the new
                            // total score into the active user.
                            ActiveModel.getInstance().updateSignInStatus(position, "1", false);
                            TaskRewardItem taskRewardItem = new TaskRewardItem();
                            taskRewardItem.score = String.valueOf(result.totalScore);
                            ActiveModel.getInstance().updateActiveUser(taskRewardItem);
                            String moreValue = "";
                            // Any points beyond weekBasePoint are shown as a continuous-sign
                            // bonus. For example, addScore 15 with weekBasePoint 10 adds a line
                            // reporting +5.
                            if((result.addScore - weekBasePoint) > 0){
                                moreValue = "\n连续签到附加积分: + " + (result.addScore - weekBasePoint);
                            }
                            ToastUitl.ToastMessage(mContext, result.message + "!" + "\n总积分: " + result.totalScore + "\n签到积分: + "
                                    + weekBasePoint + moreValue);
                            // Redraws every cell so the newly signed day turns yellow.
                            notifyDataSetInvalidated();
                            if (imageViewOnClickListener != null) {
                                imageViewOnClickListener.onUpdateFragment(position);
                            }
                        } else {
                            ToastUitl.ToastMessage(mContext, result.message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Any value other than 0, 1 or 2 leaves the recycled view's previous drawables in place.
     */
    private void setClickStatus(ViewHolder holder, int signInStatus) {
        if (signInStatus == SIGN_IN_DISABLE) {
            holder.linearLayout.setBackgroundResource(GetResouesId.getId(mContext, "ld_sign_in_item_layout_gray_bg", "drawable"));
            holder.integralNumberTv.setBackgroundResource(GetResouesId.getId(mContext, "ld_sign_in_item_textview_gray_bg", "drawable"));
            holder.signInState.setImageResource(GetResouesId.getId(mContext, "no_sign_in_img", "drawable"));
        } else if (signInStatus == SIGN_IN_ALREADY) {
            holder.linearLayout.setBackgroundResource(GetResouesId.getId(mContext, "ld_sign_in_item_layout_yellow_bg", "drawable"));
            holder.integralNumberTv.setBackgroundResource(GetResouesId.getId(mContext, "ld_sign_in_item_textview_yellow_bg", "drawable"));
            holder.signInState.setImageResource(GetResouesId.getId(mContext, "checked_in_img", "drawable"));
        } else if (signInStatus == SIGN_IN_ENABLE) {
            holder.linearLayout.setBackgroundResource(GetResouesId.getId(mContext, "ld_sign_in_item_layout_blue_bg", "drawable"));
            holder.integralNumberTv.setBackgroundResource(GetResouesId.getId(mContext, "ld_sign_in_item_textview_blue_bg", "drawable"));
            holder.signInState.setImageResource(GetResouesId.getId(mContext, "normal_check_in", "drawable"));
        }
    }

    /**
     * Does not refresh the list; a later updateAdapter or notify call redraws with the new
     * statuses.
     */
    public void setSignInStatus(List signInStatus) {
        this.signInStatus = signInStatus;
    }

    class ViewHolder {

        TextView currentDaysTv;
        TextView integralNumberTv;
        ImageView signInState;
        AutoLinearLayout linearLayout;
    }

    /**
     * Notified with the signed day index after a successful sign-in.
     */
    public interface ImageViewOnClickListener {

        void onUpdateFragment(int position);

    }
}
