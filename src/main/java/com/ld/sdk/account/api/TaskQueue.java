/*
 * Queue of runnables that starts a TaskQueueRunner on the manager's pool when an enqueue leaves
 * exactly one task, meaning the queue had been empty.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.common.util.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

class TaskQueue extends ConcurrentLinkedQueue {
    final ThreadManager threadManager;

    TaskQueue(ThreadManager manager) {
        super();
        threadManager = manager;
    }

    public boolean enqueue(Runnable r) {
        super.add(r);
        Logger.d("网络任务队列的个数--> " + (size()));
        // Later tasks start no runner here, so only the first task into an empty queue starts one.
        if (size() == 1) {
            threadManager.mThreadPool.execute(new TaskQueueRunner(this, r));
        }
        return true;
    }

    /**
     * Routes plain add through enqueue so the runner start still happens. A non-Runnable argument
     * throws ClassCastException.
     */
    public boolean add(Object obj) {
        return enqueue((Runnable) obj);
    }
}
