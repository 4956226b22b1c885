/*
 * Launch screen that checks for a saved login. With a token it opens WxMainActivity and finishes
 * itself; without one it stays open and starts nothing.
 */
package com.valdera.jz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import common.LoginManager;

public class SplashActivity extends AppCompatActivity {
    public static void goSplash(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isLoginV70 is true for any non-empty saved token. Finishing after starting home keeps
        // the splash off the back stack.
        if (LoginManager.getInstance().isLoginV70()) {
            WxMainActivity.goHome(this);
            finish();
        }
    }
}
