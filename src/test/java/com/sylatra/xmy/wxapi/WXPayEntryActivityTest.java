/*
 * Robolectric tests of WXPayEntryActivity and WxEntryActivity against the MockWebServer backend.
 * Each test launches the pay page through toWXPayEntryActivity, from home or from the app. It then
 * builds the page from the Intent the shadow application recorded. The checks cover the URL the
 * web view last loaded, the requests that reach the server, and how the page reacts to back, page
 * events and WeChat responses. The payment and share results arrive as Intents built the way
 * WeChat's responses are delivered.
 */
package com.sylatra.xmy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valdera.R;
import com.valdera.jz.ui.activity.*;
import com.valdera.jz.ui.view.pay.*;
import com.valdera.jz.widgets.ObservableWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import common.*;

import static com.sylatra.xmy.wxapi.WXPayEntryActivity.toWXPayEntryActivity;
import static com.tencent.mm.opensdk.constants.ConstantsAPI.Token.*;
import static com.tencent.mm.opensdk.constants.ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
import static com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends WithBackend {
    private final Activity home = Robolectric.buildActivity(WxMainActivity.class).setup().get();
    private ActivityController<WXPayEntryActivity> page;

    /** WeChat's response in an Intent, as WeChat sends it */
    private Intent fromWeChat(Class<?> entry, BaseResp resp, int errCode) {
        // The code is set before toBundle so that it is written into the extras.
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // An explicit Intent to the given entry class. It carries the response fields plus the
        // token, package name and checksum extras.
        return new Intent(app, entry).putExtras(extras).putExtra(WX_TOKEN_KEY, WX_TOKEN_VALUE_MSG)
                .putExtra("_mmessage_appPackage", WXAPP_PACKAGE_NAME).putExtra("_mmessage_checksum", a.a(null, 0, WXAPP_PACKAGE_NAME));
    }

    private void titled() {
        toWXPayEntryActivity(home, "http://h/a", "T");
        started();
    }

    private Activity started() {
        // Consumes the Intent the last launch recorded, so a launch must come before each call;
        // setup drives the page through create, start and resume.
        page = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return page.get();
    }

    private ObservableWebView webView() {
        // The web view is taken as the root layout's second child, so this depends on that
        // layout's child order.
        return (ObservableWebView) ((ViewGroup) page.get().findViewById(R.id.xad_ll_rooot)).getChildAt(1);
    }

    private String loaded() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    @Test
    public void orderPageLoadsPayUrlReportsAndReportsStayTime() throws Exception {
        // Launching by order id from the app context loads the pay URL for id 7 and reports
        // position 29. Leaving the page later reports position 30.
        toWXPayEntryActivity(app, 7);
        started();
        assertEquals("http://localhost:8089/pay?token=tk&id=7", loaded());
        assertEquals("/report?token=tk&position=29", next(5000));
        page.pause().stop().destroy();
        // The stay-time report arrives only after pause, stop and destroy, and carries numeric
        // start and end values.
        assertTrue(next(5000).matches(".*position=30&start=\\d+&end=\\d+"));
    }

    private void payResult(int errCode) {
        // The page is paused before newIntent, the way Android delivers a new Intent to an
        // activity already on top.
        page.pause().newIntent(fromWeChat(WXPayEntryActivity.class, new PayResp(), errCode));
    }

    @Test
    public void payResultFromWeChat() throws Exception {
        titled();
        // The space in the order id checks encoding: it reaches the reloaded URL as o+1.
        WXPay.UCOrderId = "o 1";
        WXPay.url = "http://h/b";
        payResult(ERR_USER_CANCEL);
        payResult(ERR_COMM);
        // Idling runs the work posted to the main looper, so the toast exists before it is
        // counted.
        ShadowLooper.idleMainLooper();
        // Cancel and comm error together give exactly one failure toast. next(500) returning ""
        // shows that neither sends a request.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedCustomToast("支付失败，请稍后重试或使用其他方式支付", android.R.id.message));
        assertEquals("", next(500));
        payResult(ERR_OK);
        // Success refreshes user info. After resume the page loads WXPay.url with the token and
        // encoded order id.
        assertEquals("/user/info?token=tk", next(5000));
        page.resume();
        assertEquals("http://h/b?token=tk&orderId=o+1", loaded());
    }

    /**
     * Opens a titled page with the given source, checks its title and URL, and presses back.
     * Returns the class the page then started, or null if it started none.
     */
    private String backFrom(int source) throws Exception {
        toWXPayEntryActivity(home, "http://h/a", "T", source);
        TextView title = started().findViewById(R.id.tv_common_head_text);
        assertEquals("T http://h/a", title.getText() + " " + loaded());
        // Opening a titled page sends no request within 300 ms, unlike the later resume in the
        // web-view test.
        assertEquals("", next(300));
        page.get().findViewById(R.id.iv_common_head_back).performClick();
        assertTrue(page.get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void titledPageThenBackGoesHomeOrToSplashOrCloses() throws Exception {
        // Source 1 goes to WxMainActivity with a token and to SplashActivity without one. Source 0
        // finishes and starts nothing.
        assertEquals(WxMainActivity.class.getName(), backFrom(1));
        SPUtils.getInstance().remove("token");
        assertEquals(SplashActivity.class.getName(), backFrom(1));
        assertNull(backFrom(0));
    }

    @Test
    public void webViewScrollsAndIsConfiguredPageEventsUntilDestroyedResumeReloads() throws Exception {
        titled();
        ObservableWebView view = webView();
        int[] scrolled = new int[1];
        // The callback packs x and y into one int: scrolling to (5, 7) records 5 * 100 + 7 = 507.
        view.setOnScrollChangedCallback((x, y) -> scrolled[0] = x * 100 + y);
        view.scrollTo(5, 7);
        assertEquals(507, scrolled[0]);
        // The long-click listener returns true, so long presses are consumed.
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        assertTrue(view.getSettings().getJavaScriptEnabled() && view.getSettings().getDomStorageEnabled());
        assertFalse(view.getSettings().supportZoom());
        EventHub.getDefault().post(new WebRefreshEvent("http://h/b"));
        assertEquals("http://h/b", loaded());
        page.pause().resume();
        assertEquals("http://h/a", loaded());
        assertEquals("/vip/info?token=tk", next(5000));
        EventHub.getDefault().post(new PageEvents.BackEvent());
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        EventHub.getDefault().post(new WebRefreshEvent("http://h/b"));
        assertEquals("http://h/a", loaded());
    }

    private boolean shareFinishes(BaseResp resp, int errCode) {
        // Creates WxEntryActivity straight from a response Intent and reports whether it finished
        // during setup.
        return Robolectric.buildActivity(WxEntryActivity.class, fromWeChat(WxEntryActivity.class, resp, errCode)).setup().get().isFinishing();
    }

    @Test
    public void shareResultClosesTheEntryOtherResponsesDoNot() {
        // Share responses close the entry whether they succeeded or failed; an auth response
        // leaves it open.
        assertTrue(shareFinishes(new SendMessageToWX.Resp(), ERR_OK));
        assertTrue(shareFinishes(new SendMessageToWX.Resp(), ERR_SENT_FAILED));
        assertFalse(shareFinishes(new SendAuth.Resp(), ERR_OK));
    }
}
