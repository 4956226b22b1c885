/*
 * Singleton that builds server URLs and runs GETs for the other managers. url prefixes server_url
 * and puts the saved token before the caller's pairs. get reads the whole body on a shared cached
 * thread pool and returns a Future.
 */
package common;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.valdera.R;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public enum UserManager {
    INSTANCE;
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private Future<String> userInfo;

    public String getToken() {
        return SPUtils.getInstance().getString("token");
    }

    public String getPayUrl(int id) {
        return url("pay", "id", id);
    }

    public void updateUserInfo() {
        userInfo = get(url("user/info"));
    }

    public String url(String path, Object... namesAndValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("token", getToken());
        // Pairs go name, then value. An odd count or a non-String name throws, and a repeated name
        // overwrites the earlier value in its first position.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        // With token tk, url("pay", "id", 7) gives server_url followed by pay?token=tk&id=7.
        return Utils.getApp().getString(R.string.server_url) + path + "?" + UrlParamsBuilder.generateParams(params);
    }

    /** off the main thread: the body, or null when the request fails */
    public Future<String> get(final String url) {
        return IO.submit(new Callable<String>() {
            @Override
            public String call() {
                // The \A delimiter makes next() return the whole body as one token; an empty body
                // has no token, hence "".
                try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                    return body.hasNext() ? body.next() : "";
                } catch (Exception e) {
                    LogUtils.e("GET " + url, e);
                    return null;
                }
            }
        });
    }
}
