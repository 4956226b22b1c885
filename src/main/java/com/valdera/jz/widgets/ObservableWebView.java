/*
 * WebView that forwards scroll positions to a single registered callback and consumes long
 * presses. Every constructor calls init, so the long-press handling always applies. configure is
 * separate and must be called by the owner to set up JavaScript, storage, caching and the
 * viewport.
 */
package com.valdera.jz.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
    public ObservableWebView(Context context) {
        super(context);
        init();
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public void init()
    {
        // Returning true marks the long press as handled, so the WebView's own long-press
        // behaviour, such as text selection, does not start.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback is optional. It receives only the new horizontal and vertical offsets, and
        // the old ones are dropped.
        if (scrollCallback != null){
            scrollCallback.onScroll(l, t);
        }
    }
    /**
     * Only one listener is held; setting a new one replaces the old one, and setting null stops
     * reporting.
     */
    private ScrollChangedCallback scrollCallback;
   public interface ScrollChangedCallback {
        public void onScroll(int x, int y);
    }
    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }
    public void setOnScrollChangedCallback(final ScrollChangedCallback onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }
    public void configure() {

        // 获得webview的设置
        WebSettings settings = this.getSettings();

        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);

        // 设置缓存
        settings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached pages when they are valid and fetches from the network
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // The page starts at 70 percent scale, together with the wide viewport and overview mode
        // set above, while user zooming stays disabled.
        this.setInitialScale(70);
        this.setHorizontalScrollBarEnabled(false);//水平不显示
        this.setVerticalScrollBarEnabled(false); //垂直不显示
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

}
