/*
 * Launch screen that checks storage and phone-state runtime permissions, then after a fixed delay
 * hands off to the game activity or to an expansion-file downloader. onCreate sets the layout and
 * starts the permission check. When every permission is already held, or the OS is older than
 * Android 6.0, the delayed hand-off starts at once. Otherwise it starts from the permission result
 * callback, whatever the user chose. Releases of the back key are consumed, so back does not
 * dismiss this screen.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cocos.obbdownloader.ObbDownloaderActivity;
import com.cocos.obbdownloader.ObbUtils;
import com.brivania.privacy.FYPrivacy;
import com.brivania.privacy.bean.FYPRPermissionInfo;
import com.brivania.privacy.bean.FYPRResponse;
import com.brivania.privacy.bean.FYPRStartInfo;
import com.brivania.privacy.listener.FYPRAuthCallback;

import java.util.ArrayList;

import org.cocos2dx.lib.ResourceUtil;
import org.cocos2dx.utils.SystemUtil;

public class SplashActivity extends Activity {

    /**
     * The same array drives both isAllPermissionGranted and the runtime request, so adding an
     * entry here affects both.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * onRequestPermissionsResult matches this code before resuming the launch.
     */
    private static final int PERMISSION_REQUEST_CODE = 10000;
    private static final int PERMISSION_SETTING_REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime rather than through a generated R constant.
        setContentView(SystemUtil.getLayoutResource(this,"activity_splash"));

        ObbUtils.setPublicKey("YOUR_LICENSE_PUBLIC_KEY");

        checkPermissions();
    }

    /**
     * 隐私授权
     */
    private void checkAuth(){
        FYPRStartInfo info = new FYPRStartInfo();
        ArrayList<String> protocolTitles = new ArrayList<String>();
        ArrayList<FYPRPermissionInfo> permissionInfos = new ArrayList<FYPRPermissionInfo>();
        FYPRPermissionInfo permissionInfo = new FYPRPermissionInfo();
        permissionInfo.setType("phone");
        permissionInfo.setDesc("正常识别手机设备及账号安全");
        permissionInfos.add(permissionInfo);
        info.setProtocolTitles(protocolTitles);
        info.setPermissionInfos(permissionInfos);
        FYPrivacy.getInstance().start(info, new FYPRAuthCallback() {
            @Override
            public void authCallback(FYPRResponse fyprResponse) {
                if (fyprResponse.getStatus() == 1){
                    startSplash();
                } else if (fyprResponse.getStatus() == 2){
                    //退出游戏
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    private void checkPermissions() {
        if(isAllPermissionGranted()) { //如果所有的权限都授予了
            startSplash();
        }
        // Android 6.0以下，不需要动态申请权限
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startSplash();
        }
        else {// 申请权限
            // The result arrives later in onRequestPermissionsResult, which continues the launch.
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    // 判断是不是所有的权限都获取了
    private boolean isAllPermissionGranted() {
        // Stops at the first permission that is not granted. For example, if storage read is
        // granted but write is not, the loop breaks on the second entry and returns false; the
        // phone-state entry is never checked.
        boolean allOK = true;
        for(String permission:permissions) {
            allOK = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if(!allOK){
                break;
            }
        }
        return allOK;
    }
    private void startSplash() {
        // The Handler is bound to the calling thread's looper and waits 1500 ms before choosing
        // the next screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The downloader screen opens only when expansion files are enabled and the file
                // is missing; in every other case the game activity starts.
                if (ObbUtils.isObbEnable(SplashActivity.this)) {
                    if (ObbUtils.isObbFileExist(SplashActivity.this)) {
                        Intent intent = new Intent(SplashActivity.this, AppActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, ObbDownloaderActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this, AppActivity.class);
                    startActivity(intent);
                }
                //屏蔽淡出动画
                overridePendingTransition(0, 0);

                // Finishing removes the splash from the back stack, so leaving the next screen
                // does not return here.
                finish();
            }
        }, 1500);
    }

    // 请求权限的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The launch continues even if some permissions were denied, because grantResults is not
        // inspected.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            startSplash();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the up action of back is consumed; the down event still reaches the superclass.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // 不再提示权限时的展示对话框
    private void openAppSetting() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setMessage(ResourceUtil.getString(SplashActivity.this, "permission_setting_sdcard"));

        builder.setPositiveButton(ResourceUtil.getString(SplashActivity.this, "permission_setting_goto"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivityForResult(intent, PERMISSION_SETTING_REQUEST_CODE);
            }
        });

        builder.show();
    }


}
