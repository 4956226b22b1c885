/*
 * Singleton heartbeat. init creates one scheduler thread, and start cancels any previous beat,
 * then GETs heartbeat at once and every given number of seconds; init must run before start.
 */
package common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public enum HeartbeatManager {
    INSTANCE;
    private ScheduledExecutorService timer;
    private ScheduledFuture<?> beat;

    public void init() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
        }
    }

    public void start(long seconds) {
        destory();
        beat = timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                UserManager.INSTANCE.get(UserManager.INSTANCE.url("heartbeat"));
            }
        }, 0, seconds, TimeUnit.SECONDS);
    }

    public void destory() {
        if (beat != null) {
            // cancel(false) lets a beat that is already running finish; the scheduler stays alive
            // for a later start.
            beat.cancel(false);
        }
    }
}
