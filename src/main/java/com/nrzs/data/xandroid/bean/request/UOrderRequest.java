/*
 * Collects a token and an order id into an insertion-ordered map, so iterating getReqMap gives
 * token first, then orderId; the getter returns the live map.
 */
package com.nrzs.data.xandroid.bean.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class UOrderRequest {
    private final Map<String, String> reqMap = new LinkedHashMap<>();

    public UOrderRequest(String token, String orderId) {
        reqMap.put("token", token);
        reqMap.put("orderId", orderId);
    }

    public Map<String, String> getReqMap() {
        return reqMap;
    }
}
