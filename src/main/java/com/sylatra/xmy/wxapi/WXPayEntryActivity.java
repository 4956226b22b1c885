/*
 * Hosts a payment web page in an NRZSX5WebView and receives WeChat payment results through the
 * WeChat open SDK callbacks. onCreate registers with EventHub and then runs initBeforeView,
 * initView, initData and initListener in that order, since initData needs the title view and web
 * view that initView creates. The page URL comes from the "url" extra or, when that is empty, from
 * UserManager for the "id" extra. A successful payment response loads WXPay.url with order
 * parameters appended. Resuming after a pause reloads targetUrl, and onDestroy reports the stay
 * time and unregisters from EventHub.
 */
package com.sylatra.xmy.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.nrzs.data.xandroid.bean.request.UOrderRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdera.R;
import com.valdera.jz.ui.activity.SplashActivity;
import com.valdera.jz.ui.activity.WxMainActivity;
import com.valdera.jz.ui.base.PJBaseActivity;
import com.valdera.jz.ui.view.pay.WXPay;
import com.valdera.jz.ui.view.pay.WebRefreshEvent;
import com.valdera.jz.ui.view.x5webview.NRZSX5WebView;

import common.DataReporter;
import common.EventHub;
import common.EventThreadMode;
import common.LoginManager;
import common.OnEvent;
import common.PageEvents;
import common.UrlParamsBuilder;
import common.UserManager;
import common.VipInfoManager;

public class WXPayEntryActivity extends PJBaseActivity implements IWXAPIEventHandler {
    private NRZSX5WebView webView;
    private LinearLayout rootLayout;

    private IWXAPI wxApi;
    /**
     * Stays -1 when no "id" extra is given, and is still passed as-is to getPayUrl in that case.
     */
    private int orderId = -1;
    /**
     * Read from the "where" extra with a default of 0; only the value 1 changes what the back
     * button does.
     */
    private int source = 0;
    /**
     * The page currently meant to be shown; onResume reloads it, and a successful payment
     * overwrites it with the result URL.
     */
    private String targetUrl;
    private TextView titleView;

    /**
     * Milliseconds set only when the URL is fetched from UserManager; a nonzero value is what
     * makes onDestroy report the stay time.
     */
    private long startTime = 0;
    public static void toWXPayEntryActivity(Context context) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        // This overload and the "id" overload add NEW_TASK so they can be started from a
        // non-Activity context; the two URL overloads below do not add it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toWXPayEntryActivity(Context context, int id) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void toWXPayEntryActivity(Context context, String targetUrl, String title) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("url", targetUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void toWXPayEntryActivity(Context context, String targetUrl, String title, int source) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("url", targetUrl);
        intent.putExtra("title", title);
        intent.putExtra("where", source);
        context.startActivity(intent);
    }

    @Override
    public void initBeforeView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.xad_ll_rooot);
        titleView = findViewById(R.id.tv_common_head_text);

        webView = new NRZSX5WebView(this);
        rootLayout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WeChat returns its result by relaunching this activity, and handleIntent dispatches it
        // to onReq or onResp; getIntent() still returns the first intent because setIntent is not
        // called here.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The launch intent may already carry a WeChat response; any callback it triggers can use
        // webView, which initView has already created.
        wxApi.handleIntent(getIntent(), this);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        targetUrl = getIntent().getStringExtra("url");
        orderId = getIntent().getIntExtra("id", -1);
        source = getIntent().getIntExtra("where",0);

        // With no explicit URL, this reports position 29, starts the stay-time clock and asks
        // UserManager for the pay URL of orderId, which may be -1.
        if (TextUtils.isEmpty(targetUrl)) {
            DataReporter.requestDataWithPosition(29);
            startTime = System.currentTimeMillis();
            targetUrl = UserManager.INSTANCE.getPayUrl(orderId);

            LogUtils.d("TAG", "initData payurl: " + targetUrl);
        }
        webView.init(targetUrl, null);
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_common_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When source is 1, back goes to WxMainActivity if logged in and to SplashActivity
                // otherwise; for any other source it only finishes.
                if(source == 1) {
                    if (LoginManager.getInstance().isLoginV70()) {
                        WxMainActivity.goHome(WXPayEntryActivity.this);
                        finish();
                    }else{
                        SplashActivity.goSplash(WXPayEntryActivity.this);
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });

    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("TAG", "onResp: "+baseResp.errCode+"   errStr:"+baseResp.errStr);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://充值成功
                UserManager.INSTANCE.updateUserInfo();//刷新用户信息
                // On success the user info is refreshed, and an order request is built from the
                // current token and the static WXPay.UCOrderId.
                UOrderRequest request = new UOrderRequest(UserManager.INSTANCE.getToken(),WXPay.UCOrderId);
                // Overwrites the shared static WXPay.url with the request parameters appended
                // after "?", so later readers of WXPay.url see the extended value.
                WXPay.url = WXPay.url + "?" +UrlParamsBuilder.generateParams(request.getReqMap());

                Log.d("TAG", "(WXPay.url: "+WXPay.url);

                // Assigning targetUrl here makes a later onResume reload the result page instead
                // of the original pay page.
                webView.loadUrl(targetUrl = WXPay.url);
                break;
            // A cancelled payment leaves the page as it is and shows no message.
            case BaseResp.ErrCode.ERR_USER_CANCEL://取消支付
                break;
            default://充值失败
                ToastUtils.showShort("支付失败，请稍后重试或使用其他方式支付");
                break;
        }
    }

    /**
     * 用于webview刷新
     * */
    @OnEvent(threadMode = EventThreadMode.MAIN)
    public void onEventMainThread(WebRefreshEvent webRefreshEvent){
         // WebRefreshEvent arrives through EventHub on the main thread, which is where the web
         // view must be touched.
         webView.loadUrl(webRefreshEvent.getUrl());
    }

    /**
     * 用于关闭页面
     * */
    @OnEvent(threadMode = EventThreadMode.MAIN)
    public void onEventMainThread(PageEvents.BackEvent backEvent) {
        // A BackEvent posted anywhere through EventHub closes this page.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xj_web_view);

        // Registering before init steps and unregistering in onDestroy bound the period in which
        // the two event handlers below can fire.
        EventHub.getDefault().register(WXPayEntryActivity.this);

        initBeforeView();
        initView();
        initData();
        initListener();

    }

    //判断是否被唤起过
    private boolean wasPaused = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate skips the reload because initData already started
        // loading; after a real pause, such as returning from WeChat, the VIP info and targetUrl
        // are reloaded.
        if (wasPaused) {
            wasPaused = false;
            VipInfoManager.getReloadVipInfo();
            webView.loadUrl(targetUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports position 30 with the start and end times converted to whole seconds, only when
        // the URL came from UserManager.
        if(startTime!=0){
            DataReporter.requestDataWithPayStayTime(30,startTime/1000,System.currentTimeMillis()/1000);
        }
        EventHub.getDefault().unregister(WXPayEntryActivity.this);
    }
}
