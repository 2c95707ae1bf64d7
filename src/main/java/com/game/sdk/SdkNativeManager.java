/*
 * Process-wide singleton that remembers the Android context from startNative and owns a thread
 * pool for background work. The holder class creates the instance on the first getInstance call,
 * relying on class initialization for thread safety. getAppContext returns null until startNative
 * or setAppContext has run.
 */
package com.game.sdk;

import android.content.Context;

import com.game.sdk.so.ResultCallback;
import com.game.sdk.so.SdkNative;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkNativeManager{
    public static SdkNativeManager getInstance(){
        return SingletonHolder.instance;
    }

    private SdkNativeManager(){
        // A cached pool starts new threads on demand and reuses idle ones, with no upper bound on
        // thread count.
        this.executor= Executors.newCachedThreadPool() ;
    }


    private ExecutorService executor;
    private Context appContext;

    public Context getAppContext(){
        return appContext;
    }

    public void setAppContext(Context appContext){
        this.appContext=appContext;
    }

    public void submitTask(Runnable task){
        executor.execute(task);
    }

    /**
     * 单例模式
     */
    private static class SingletonHolder{
        public static final SdkNativeManager instance=new SdkNativeManager();
    }

    public void startNative(Context context, final int type, boolean isDebug, final ResultCallback callback){
        // Stored before SdkNative.init runs, so getAppContext already returns this context during
        // initialization.
        appContext=context;
        SdkNative.init(context,type,isDebug,callback);
    }
}
