/*
 * Shows a paged list of activities inside a scroll view, fetching 32 at a time from ActiveModel
 * and appending them to the adapter. onCreateView inflates the layout and calls initViews.
 * initViews looks up views by resource name, picks a two-column grid in landscape or a vertical
 * list otherwise, and fetches the first page. The scroll listener calls checkLoadMore, which
 * fetches the next page near the bottom unless loadState is Loading or NoMore. onTasksLoaded
 * appends a page and picks the next state, and setLoadState records that state and switches the
 * footer stubs.
 */
package com.ld.sdk.active.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ld.sdk.active.ActiveModel;
import com.ld.sdk.active.adapter.ActivityTasksAdapter;
import com.ld.sdk.active.autolayout.AutoLinearLayout;
import com.ld.sdk.active.autolayout.widget.AutoScrollView;
import com.ld.sdk.active.autolayout.widget.LoadMoreGenericMotionListener;
import com.ld.sdk.active.autolayout.widget.LoadMoreScrollChangedListener;
import com.ld.sdk.active.data.ActiveListResult;
import com.ld.sdk.common.util.GetResouesId;
import com.ld.sdk.active.weight.FullyGridLayoutManager;
import com.ld.sdk.active.weight.SpacesItemDecoration;
import com.ld.sdk.common.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表
 */

public class ActiveTaskListFragment extends BaseFragment implements View.OnClickListener, ViewStub.OnInflateListener{

    private View rootView;

    /**
     * Current paging state; Loading and NoMore both stop checkLoadMore from starting another
     * request.
     */
    private LoadState loadState;

    RelativeLayout networkExceptionLayout;

    /**
     * All tasks fetched so far; its size is sent as the offset of the next page, so with 64 loaded
     * the next request starts at 64.
     */
    List tasks = new ArrayList();

    private ActivityTasksAdapter tasksAdapter;

    AutoScrollView scrollView;
    /**
     * Footer container around the three stubs; setLoadState makes it visible and hides it again
     * only for Normal.
     */
    private AutoLinearLayout loadingView;

    private ViewStub loadingViewStub;
    private ViewStub endViewStub;
    private ViewStub networkErrorViewStub;

    @Override
    public String getTitle() {
        return "活动列表";
    }


    /**
     * Loads the next page when the content's bottom is within 80 pixels of the visible bottom; for
     * example content 1000 high, scrolled to 600 in a 400-high view gives 1000 <= 1080, so a fetch
     * starts if the state allows it.
     */
    void checkLoadMore(ScrollView view) {
        if (view.getChildAt(0).getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight() + 80) {
            if (loadState != LoadState.NoMore && loadState != LoadState.Loading) {
                loadMoreTasks();
            }
        }
    }

    private void initViews(Context context) {
        networkExceptionLayout = (RelativeLayout) GetResouesId.getView(rootView, context, "network_exception_layout", "id");
        GetResouesId.getView(rootView, context, "refresh_btn", "id").setOnClickListener(new RefreshClickListener(this));

        scrollView = (AutoScrollView) GetResouesId.getView(rootView, context, "active_task_list_scrollView", "id");
        scrollView.setScrollChangedListener(scrollListener);
        scrollView.setGenericMotionListener(motionListener);

        loadingView = (AutoLinearLayout) GetResouesId.getView(rootView, context, "loading_view", "id");
        loadingViewStub = (ViewStub) GetResouesId.getView(rootView, context, "loading_viewstub", "id");
        endViewStub = (ViewStub) GetResouesId.getView(rootView, context, "end_viewstub", "id");
        networkErrorViewStub = (ViewStub) GetResouesId.getView(rootView, context, "network_error_viewstub", "id");
        // Registered so the network error footer, once inflated, gets the stub's id and this
        // fragment as its click listener.
        networkErrorViewStub.setOnInflateListener(this);
        RecyclerView recycler = (RecyclerView) GetResouesId.getView(rootView, context, "tasks_recycler", "id");

        // Landscape uses a two-column grid with spacing 40; portrait uses a plain vertical list.
        if (getCurrentDirection() == Configuration.ORIENTATION_LANDSCAPE) {
            recycler.setLayoutManager(new FullyGridLayoutManager(context, 2));
            recycler.addItemDecoration(new SpacesItemDecoration(40, 2));
        } else {
            recycler.setLayoutManager(new LinearLayoutManager(context));
        }
        tasksAdapter = new ActivityTasksAdapter(context);
        recycler.setAdapter(tasksAdapter);
        // The first page is fetched as soon as the views exist, at offset 0.
        loadMoreTasks();
    }

    final void loadMoreTasks() {
        // Hides any earlier network exception screen before requesting again.
        networkExceptionLayout.setVisibility(View.GONE);
        Dialog dialog = DialogHelper.showProgress(getContext(), "", false);
        // State becomes Loading before the request so scroll events arriving meanwhile do not
        // start a second one.
        setLoadState(LoadState.Loading);
        // Offset and page size go as strings; the callback receives this fragment and the progress
        // dialog.
        ActiveModel.getInstance().queryActiveListInfo(getActivity(), "" + tasks.size(), "32",
                new ActiveListCallback(this, dialog));
    }

    void onTasksLoaded(ActiveListResult result) {
        if (result.activeList != null) {
            tasks.addAll(result.activeList);
            tasksAdapter.updateData(tasks);

            // A short page means the end; for example 20 items of 32 set NoMore, while a full page
            // of 32 keeps Normal so the next scroll asks again.
            if (result.activeList.size() < 32) {
                setLoadState(LoadState.NoMore);
            } else {
                setLoadState(LoadState.Normal);
            }
        } else {
            // A null list is treated as the end of the data.
            setLoadState(LoadState.NoMore);
        }
    }

    void setLoadState(LoadState state) {
        loadState = state;

        // With nothing loaded the footer is left untouched, yet the state is already stored, so
        // the guards in checkLoadMore still apply.
        if (tasks.size() == 0) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);

        // All stubs are hidden first so that at most one footer stub is visible after the switch.
        loadingViewStub.setVisibility(View.GONE);
        endViewStub.setVisibility(View.GONE);
        networkErrorViewStub.setVisibility(View.GONE);
        switch (state) {
            case Normal: {
                loadingView.setVisibility(View.GONE);
            }
            break;
            case NoMore: {
                endViewStub.setVisibility(View.VISIBLE);
            }
            break;
            case Loading: {
                loadingViewStub.setVisibility(View.VISIBLE);
            }
            break;
            // Both network failure states share the error footer, whose click starts another
            // fetch.
            case NetWorkError:
            case NoNetWork: {
                networkErrorViewStub.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    private LoadMoreGenericMotionListener motionListener = new GenericMotionHandler(this);

    private LoadMoreScrollChangedListener scrollListener = new ScrollChangedHandler(this);

    @Override
    public void onClick(View v) {
        if (v.getId() == GetResouesId.getId(getActivity(), "network_error_viewstub", "id")) {
            loadMoreTasks();
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // Copying the stub's id onto the inflated view lets onClick match it against the
        // network_error_viewstub id.
        inflated.setId(stub.getId());
        inflated.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be set before initViews, since every view lookup searches inside it.
        rootView = inflater.inflate(GetResouesId.getId(getActivity(), "activity_tasks_layout", "layout"), container, false);
        initViews(getActivity());
        return rootView;
    }

}
