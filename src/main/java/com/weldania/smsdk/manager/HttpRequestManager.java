/*
 * Runs submitted Runnables on one shared cached thread pool. The pool creates threads as needed
 * and reuses idle ones, so several requests can run at once.
 */
package com.weldania.smsdk.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行网络请求
 */
public class HttpRequestManager {
	private static final HttpRequestManager instance = new HttpRequestManager();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static HttpRequestManager getInstance() {
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
