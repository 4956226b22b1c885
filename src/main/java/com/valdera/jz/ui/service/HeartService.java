/*
 * Android service that drives the shared HeartbeatManager. onCreate initialises the manager. A
 * start command with HEART_ACTION equal to 1 and a positive HEART_PERIOD starts beats at that
 * interval, and onDestroy stops them through destory. Binding returns a HeartBinder that gives
 * clients the service instance.
 */
package com.valdera.jz.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import common.HeartbeatManager;

public class HeartService extends Service {
    public HeartService() {
    }
    public static final String HEART_ACTION ="heart_action";
    public static final String HEART_PERIOD ="heart_period";
    private HeartBinder binder = new HeartBinder();
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("onBind");

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
       HeartbeatManager.INSTANCE.init();
        System.out.println("onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        System.out.println("onStartCommand");
        // The intent can be null when the system restarts the service, so it is checked first. A
        // missing period defaults to 0 and is ignored, so action 1 with period 30 calls start(30),
        // while action 1 with no period does nothing.
        if(intent!=null&&intent.getIntExtra(HEART_ACTION,0)==1){
            int period_time = intent.getIntExtra(HEART_PERIOD,0);
            if(period_time>0)
            {
                startHeart(period_time);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * 开始心跳
     *
     * @param intervalTime 心跳间隔
     */
    private void startHeart(long intervalTime) {
        // The int period from the intent is widened to long before it is handed to
        // HeartbeatManager.
        System.out.println("heart start:"+intervalTime);
        HeartbeatManager.INSTANCE.start(intervalTime);
    }

    /**
     * 停止心跳
     */
    private void stopHeart() {
        HeartbeatManager.INSTANCE.destory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopHeart();
    }


    /**
     * The returned service object can only be used by clients that receive this Binder directly,
     * which means clients in the same process.
     */
    public class HeartBinder extends Binder {
        public HeartService getService() {
            return HeartService.this;
        }
    }
}
