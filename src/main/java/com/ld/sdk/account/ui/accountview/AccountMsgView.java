/*
 * Shows the cached message list in a RecyclerView, and every time the list is built or reset it
 * counts all listed messages as read. resetView reads the list from AccountManager and shows the
 * empty view when there is nothing to list. It then stores the set of message ids under the
 * preference key "msgSet", hides the red dot on FlyingBall and installs a fresh adapter over that
 * snapshot. AccountPageView.updateHotShow later compares the same "msgSet" against the current ids
 * to decide whether to show its unread marker.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.data.Message;
import com.ld.sdk.account.data.MessageList;
import com.ld.sdk.account.ui.floatview.FlyingBall;
import com.ld.sdk.common.storage.prefs.PreferenceHelper;
import com.ld.sdk.common.util.GetResouesId;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息列表: 打开即视为已读 (记下消息 id, 去掉红点)
 */
public class AccountMsgView extends BaseAccountView {
    private final Activity activity;
    private final RecyclerView recyclerView;

    public AccountMsgView(Activity activity, OnClickListener listener) {
        super(activity);
        this.activity = activity;
        // Uses the same "ld_account_order" layout as CouponsAccountView, which supplies the
        // recyclerView and bkEmptyView ids looked up here.
        LayoutInflater.from(activity).inflate(GetResouesId.getId(activity, "ld_account_order", "layout"), this);
        recyclerView = (RecyclerView) findViewById(GetResouesId.getId(activity, "recyclerView", "id"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Must come after the recycler is found and given a layout manager, because resetView sets
        // the adapter on it.
        resetView();
    }

    @Override
    public String getTitle() {
        return "消息";
    }

    @Override
    public void resetView() {
        MessageList messageList = AccountManager.getInstance().getMessageList();
        // A null list or a null messages field falls back to an empty list, so the empty view
        // shows and an empty id set is stored.
        final List messages = messageList != null && messageList.messages != null ? messageList.messages : new ArrayList();
        findViewById(GetResouesId.getId(activity, "bkEmptyView", "id")).setVisibility(messages.isEmpty() ? VISIBLE : GONE);
        Set<String> read = new HashSet<>();
        for (Object message : messages) {
            read.add(String.valueOf(((Message) message).id));
        }
        // Replaces the stored set instead of merging into it: ids 3 and 7 store {"3","7"}, and an
        // empty list stores an empty set.
        PreferenceHelper.getInstance().putStringSet(activity, "msgSet", read);
        FlyingBall.getInstance().hideRedDot();
        // The adapter captures the final messages snapshot, so later changes to the list appear
        // only after another resetView.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(
                        GetResouesId.getId(activity, "ld_msg_item", "layout"), parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Message message = (Message) messages.get(position);
                text(holder.itemView, "msg_title").setText(message.title);
                text(holder.itemView, "msg_content").setText(message.content);
                text(holder.itemView, "msg_time").setText(message.createTime);
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    /**
     * Finds a row's TextView by its resource name, resolved through GetResouesId against the
     * activity.
     */
    private TextView text(View item, String idName) {
        return (TextView) item.findViewById(GetResouesId.getId(activity, idName, "id"));
    }
}
