/*
 * Treats the user as logged in whenever UserManager's saved token is non-empty; a null or empty
 * token means logged out.
 */
package common;

import android.text.TextUtils;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoginV70() {
        return !TextUtils.isEmpty(UserManager.INSTANCE.getToken());
    }
}
