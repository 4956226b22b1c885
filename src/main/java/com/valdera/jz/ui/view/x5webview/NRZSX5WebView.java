/*
 * ObservableWebView whose init applies configure before it sets a client and loads the URL.
 */
package com.valdera.jz.ui.view.x5webview;

import android.content.Context;
import android.webkit.WebViewClient;

import com.valdera.jz.widgets.ObservableWebView;

public class NRZSX5WebView extends ObservableWebView {
    public NRZSX5WebView(Context context) {
        super(context);
    }

    public void init(String url, WebViewClient client) {
        configure();
        // A null client becomes a plain WebViewClient, so pages still load inside this view.
        setWebViewClient(client != null ? client : new WebViewClient());
        loadUrl(url);
    }
}
