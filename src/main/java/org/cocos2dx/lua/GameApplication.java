package org.cocos2dx.lua;

import android.app.Application;

import com.brivania.core.base.FYAPP;

/**
 * The game's Application (named in the manifest): sets up the SDK core before any screen starts.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FYAPP.getInstance().init(this);
    }
}
