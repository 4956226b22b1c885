/*
 * Process-wide static order id and URL; the pay test sets both before sending a result.
 */
package com.valdera.jz.ui.view.pay;

public class WXPay {
    public static String UCOrderId;
    public static String url;
}
