/*
 * Keeps the Application and a best guess at the foreground activity for the rest of the SDK. init
 * stores the application, loads the config from the manifest through FYCoreConfigManager, and
 * registers lifecycle callbacks that update the top activity. getTopActivity returns null before
 * init, before any activity is created, and after the tracked activity is destroyed.
 */
package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brivania.core.manager.FYCoreConfigManager;

/**
 * The SDK's view of the application: set up once by the Application (init), it keeps the application
 * and the activity on top (the last one created or resumed and not yet destroyed).
 */
public class FYAPP {
    private static FYAPP instance;
    private Application application;
    private Activity topActivity;

    public static FYAPP getInstance() {
        if (instance == null) {
            instance = new FYAPP();
        }
        return instance;
    }

    private FYAPP() {
    }

    public void init(Application application) {
        this.application = application;
        // Clears any activity left from an earlier init, so only activities reported through the
        // newly registered callbacks are tracked.
        this.topActivity = null;
        FYCoreConfigManager.getInstance().init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on creation as well as on resume, so an activity counts as top even before
                // it is shown.
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears the field. For example, if B is created, then
                // finishes and A resumes, then B is destroyed, topActivity stays A.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity;
    }
}
