/*
 * Adapter for the saved-account dropdown. Each row shows a NameValue's name and a × that deletes
 * it. Deleting removes the entry from the caller's list and drops that user from AccountStore by
 * name, then refreshes the rows and calls the optional clear listener.
 */
package com.ld.sdk.account.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountStore;
import com.ld.sdk.account.data.NameValue;

import java.util.List;

/**
 * 登录页下拉的已保存账号, 每行可删除
 */
public class AccountListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List list;
    private OnAccountClearListener clearListener;

    public AccountListAdapter(Activity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnClearListener(OnAccountClearListener listener) {
        this.clearListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Builds a new row on every call and does not reuse convertView.
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(20, 16, 20, 16);
        TextView name = new TextView(activity);
        name.setText(((NameValue) list.get(position)).name);
        name.setTextColor(Color.parseColor("#333333"));
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView delete = new TextView(activity);
        delete.setText("×");
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is built; notifyDataSetChanged rebuilds the rows,
                // so later clicks use current positions. Items must be NameValue.
                NameValue removed = (NameValue) list.remove(position);
                AccountStore.getInstance().removeUser(removed.name);
                notifyDataSetChanged();
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
        });
        row.addView(delete);
        return row;
    }
}
