// Stand-in for an internal class of StartApp's SDK (com.startapp.networkTest.threads.ThreadManager), with what TimeSync calls.
package com.startapp.networkTest.threads;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }
}
