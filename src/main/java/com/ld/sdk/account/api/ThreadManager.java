/*
 * Process-wide holder of a cached thread pool, a Timer and a TaskQueue, created lazily under the
 * class lock. Both execute methods hand non-null work to the pool, and queueTask hands it to the
 * TaskQueue. destroy shuts down the pool and cancels the timer but keeps the singleton, so later
 * pool submissions are rejected with RejectedExecutionException.
 */
package com.ld.sdk.account.api;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class ThreadManager{
	ExecutorService mThreadPool = Executors.newCachedThreadPool ();

	private Timer mTimer = new Timer ();

	private static ThreadManager instance;

	public static synchronized ThreadManager getInstance (){
		if (instance == null) {
			instance = new ThreadManager ();
		}
		return instance;
	}

	private ThreadManager (){
	}

	public void destroy (){
		mThreadPool.shutdown ();
		mTimer.cancel ();
	}

	public void execute (Runnable r){
		if (r != null) {
			mThreadPool.execute (r);
		}
	}

	@SuppressWarnings("unchecked")
	public void execute (FutureTask r){
		if (r != null) {
			mThreadPool.submit (r);
		}
	}

	public ExecutorService getThreadPool (){
		return this.mThreadPool;
	}

	public Timer getTimer (){
		return this.mTimer;
	}

	/**
	 * Field initializers run in textual order, so mThreadPool and mTimer are already set when the
	 * TaskQueue receives this.
	 */
	private TaskQueue queue = new TaskQueue (this);

	public void queueTask (Runnable r){
		if (r != null) {
			queue.enqueue (r);
		}
	}
}
