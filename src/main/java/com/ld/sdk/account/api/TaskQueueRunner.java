/*
 * Runs one task, then drains the shared queue: each head Runnable is run, then removed, and the
 * remaining count is logged, until peek finds nothing.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.common.util.Logger;

class TaskQueueRunner implements Runnable {
    final Runnable task;
    final TaskQueue queue;

    TaskQueueRunner(TaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
        queue.poll();
        Logger.d("网络任务队列的个数--> " + (queue.size()));
        while (true) {
            // The head stays queued while it runs and is removed only after it returns, so an
            // exception leaves it queued and ends the loop.
            Runnable r = (Runnable) (queue.peek());
            if (r != null) {
                r.run();
                queue.poll();
                Logger.d("网络任务队列的个数--> " + (queue.size()));
            } else {
                return;
            }
        }
    }
}
