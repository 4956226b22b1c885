/*
 * Abstract activity base that only declares four setup hooks; it calls none of them, so each
 * subclass decides when they run.
 */
package com.valdera.jz.ui.base;

import android.support.v7.app.AppCompatActivity;

public abstract class PJBaseActivity extends AppCompatActivity {
    public abstract void initBeforeView();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();
}
