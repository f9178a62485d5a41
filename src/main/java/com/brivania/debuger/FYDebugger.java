/*
 * Collects what the SDK modules report for the on-device debugger and, in debug mode, shows a
 * button that opens FYDebuggerActivity. Module registrations and call logs go to FYDLogService,
 * versions to FYDRegisteMoudleManager, and call and version reports are written to the log. The
 * singleton checks debug mode only once, when it is first created, and then follows every resumed
 * activity through the application's lifecycle callbacks. It keeps at most one button, moving it
 * from activity to activity, until hideDebugButton turns it off for the life of the instance.
 */
package com.brivania.debuger;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDebugerVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.HashMap;
import java.util.Map;

/**
 * The debugger the SDK modules report to: it records the modules with their methods, their versions
 * and the logs of each call (FYDRegisteMoudleManager / FYDLogService), which its screens list.
 */
public class FYDebugger {
    /**
     * Created lazily on first getInstance, so debug mode depends on the config and environment at
     * that moment.
     */
    private static FYDebugger instance;

    public static FYDebugger getInstance() {
        if (instance == null) {
            instance = new FYDebugger();
        }
        return instance;
    }

    /**
     * The one button now on screen, or null; its context is the activity it was made for.
     */
    private Button mDebugButton;
    /**
     * Once true it is never cleared here, so the button stays away even though the lifecycle
     * callback stays registered.
     */
    private boolean mDebugButtonHidden;

    /**
     * In debug mode the debug button follows the activity on top.
     */
    private FYDebugger() {
        // Outside debug mode no callback is registered and no button is shown, though the report
        // methods still work.
        if (!isDebugMode()) return;
        // onActivityResumed fires on each return to an activity, so the button is rebuilt on
        // whichever activity comes to the front.
        FYAPP.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                showDebugButton(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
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
            }
        });
        // Covers the activity already on top, whose resume happened before the callback was
        // registered; if it is null, showDebugButton returns.
        showDebugButton(FYAPP.getInstance().getTopActivity());
    }

    /**
     * 调试模式: the game's debug flag FY_GAME_DEBUG "1" (对接调试), or a dev/sit environment (内部调试,
     * where the debugger offers to leave debug mode).
     */
    private boolean isDebugMode() {
        // Either condition is enough: a game debug flag of exactly "1", or an environment type of
        // "dev" or "sit".
        String environment = FYCUrlService.getInstance().getEnvironmentType();
        return "1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)
                || "dev".equals(environment) || "sit".equals(environment);
    }

    /**
     * 显示调试按钮: a small button on the activity's content that opens the debugger.
     */
    private void showDebugButton(final Activity activity) {
        // Skipping the debugger's own activity keeps the button off its screens, and the context
        // check stops a second button being added when the same activity resumes again.
        if (mDebugButtonHidden || activity == null || activity instanceof FYDebuggerActivity
                || (mDebugButton != null && mDebugButton.getContext() == activity)) {
            return;
        }
        // The previous activity loses its button before a new one is built, so only one exists at
        // a time.
        removeDebugButton();
        mDebugButton = new Button(activity);
        // The id is looked up by name; if the resource is missing it is 0 and setText throws
        // Resources.NotFoundException.
        mDebugButton.setText(FYResUtils.getStringId("fydebuger_button"));
        mDebugButton.setTextColor(Color.WHITE);
        mDebugButton.setBackgroundResource(FYResUtils.getDrawableId("fydebuger_button_bg"));
        mDebugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debugger opens from the activity the button belongs to, in the same task.
                activity.startActivity(new Intent(activity, FYDebuggerActivity.class));
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mDebugButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Detaches the button from whatever parent holds it, even if that activity is already gone,
     * and drops the reference.
     */
    private void removeDebugButton() {
        if (mDebugButton != null && mDebugButton.getParent() != null) {
            ((ViewGroup) mDebugButton.getParent()).removeView(mDebugButton);
        }
        mDebugButton = null;
    }

    /**
     * 注册模块
     */
    public void registModule(FYDRegistModuleInfo info) {
        // The registry itself is FYDLogService's; this call only forwards.
        FYDLogService.getInstance().registerModule(info);
    }

    /**
     * 记录日志: kept per "module-method", newest first.
     */
    public void log(FYDebuggerLogInfo info) {
        FYDLogService.getInstance().addLog(info);
    }

    /**
     * 发送调用信息: written to the log.
     */
    public void send(FYDebuggerInfo info) {
        if (info == null) return;
        // Null fields print as "null"; the line goes out under FYLog's tag.
        FYLog.d("#debugger>>sdk:" + info.getSdk() + ">>module:" + info.getModule() + ">>method:" + info.getMethod()
                + ">>params:" + info.getParams() + ">>url:" + info.getUrl() + ">>message:" + info.getMessage()
                + ">>status:" + info.getStatus());
    }

    /**
     * 记录版本: the module's version as FYDRegisteMoudleManager.version answers it.
     */
    public void logVersion(FYDebugerVersionInfo info) {
        if (info == null) return;
        // A one-entry map of module key to version is what setModleMap takes; a null module or
        // version is put in as is.
        Map map = new HashMap();
        map.put(info.getModule(), info.getVerSion());
        FYDRegisteMoudleManager.getInstance().setModleMap(map);
    }

    /**
     * 发送版本: written to the log.
     */
    public void sendVersion(FYDebugerVersionInfo info) {
        if (info == null) return;
        FYLog.d("#debugger>>module:" + info.getModule() + ">>version:" + info.getVerSion());
    }

    /**
     * 隐藏调试按钮: debug mode is left, the button shows no more.
     */
    public void hideDebugButton() {
        // The flag is set first so that a later resume cannot rebuild the button.
        mDebugButtonHidden = true;
        removeDebugButton();
    }
}
