/*
 * Joins a map into a query string in the map's iteration order. Values are form-encoded as UTF-8;
 * keys go in unencoded.
 */
package common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlParamsBuilder {
    public static String generateParams(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                // '&' precedes every pair but the first, and null becomes empty. {token=tk,
                // orderId="o 1"} gives token=tk&orderId=o+1.
                builder.append(builder.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
