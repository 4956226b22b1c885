/*
 * Immutable event carrying a URL; posted through EventHub, it makes the pay page load that URL.
 */
package com.valdera.jz.ui.view.pay;

public class WebRefreshEvent {
    private final String url;

    public WebRefreshEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
