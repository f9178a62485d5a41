package sdk.oversea.internal.core.holder;

import android.app.Activity;

/**
 * Holds the open user center, which bind and switch results are handed to.
 */
public class UserCenterHolder {
    public Activity activity;

    public static UserCenterHolder instance;

    public static UserCenterHolder getInstance() {
        if (instance == null) {
            instance = new UserCenterHolder();
        }
        return instance;
    }
}
