/*
 * Home screen whose creation starts HeartService with action 1 and the period from
 * R.integer.heart_period; SplashActivity reaches it through goHome.
 */
package com.valdera.jz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valdera.R;
import com.valdera.jz.ui.service.HeartService;

public class WxMainActivity extends AppCompatActivity {
    public static void goHome(Context context) {
        context.startActivity(new Intent(context, WxMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SplashActivityTest expects action 1 and period 60 here, and shows that a zero action or
        // a zero period gives no heartbeat.
        startService(new Intent(this, HeartService.class).putExtra(HeartService.HEART_ACTION, 1)
                .putExtra(HeartService.HEART_PERIOD, getResources().getInteger(R.integer.heart_period)));
    }
}
