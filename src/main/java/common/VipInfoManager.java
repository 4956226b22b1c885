/*
 * Starts a vip/info GET and keeps only the latest Future in a static field.
 */
package common;

import java.util.concurrent.Future;

public class VipInfoManager {
    private static Future<String> vipInfo;

    public static void getReloadVipInfo() {
        vipInfo = UserManager.INSTANCE.get(UserManager.INSTANCE.url("vip/info"));
    }
}
