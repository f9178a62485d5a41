/*
 * Share plugin that turns a key-value request from the game into Facebook share content and
 * reports the outcome through ShareWrapper, with code 0 for success, 1 for failure and 2 for
 * cancel. The constructor registers the instance as a PluginWrapper listener and wires a
 * ShareDialog to a CallbackManager. Dialog results therefore reach the callback only when activity
 * results are forwarded to onActivityResult. share validates the type, builds link or photo
 * content on the calling thread and shows the dialog on the main thread; input errors are reported
 * at once through shareResult.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Hashtable;
import java.util.regex.Pattern;

public class FbShare implements InterfaceShare,
    PluginListener {
    /**
     * Because this flag is static, setDebugMode on any instance switches LogD output for all
     * instances; it starts true.
     */
    private static boolean bDebug = true;
    protected static void LogE(String msg, Exception e) {
        Log.e("FbShare", msg, e);
    }
    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d("FbShare", msg);
        }
    }
    private static final String LOG_TAG = "FbShare";
    /**
     * A static Activity shared by all instances; each new instance overwrites it.
     */
    private static Activity mContext = null;
    private static boolean bInited = false;

    /**
     * Receives the activity results forwarded by onActivityResult and passes them to the dialog
     * callback registered in the constructor.
     */
    CallbackManager  callbackManager;
    ShareDialog shareDialog;
    
    public FbShare(Context context) {
        mContext = (Activity)context;
        PluginWrapper.addListener(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(mContext);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override public void onSuccess(Sharer.Result result) {
                ShareWrapper.onShareResult(FbShare.this, 0,
                    "share success");
            }
            @Override public void onCancel() {
                ShareWrapper.onShareResult(FbShare.this, 2,
                    "share cancel");
            }
            @Override public void onError(FacebookException error) {
                // The exception text is only logged; the game receives the fixed message share
                // fail.
                LogD("share fail msg="+error.toString());
                ShareWrapper.onShareResult(FbShare.this, 1,
                    "share fail");
            }
        });
    }

    @Override
    public void onResume() {
        LogD("onResume");
    }

    @Override
    public void onPause() {
        LogD("onPause");
    }

    @Override
    public void onDestroy() {
        LogD("onDestroy");
    }


    @Override
    public void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
        String debug = cpInfo.get("debug");
        // Debug mode turns on only when the value is exactly the string true; any other value
        // turns it off.
        setDebugMode(debug.equals("true"));

        LogD("initDeveloperInfo invoked " + cpInfo.toString());
    }

    @Override
    public void share(Hashtable<String, String> config) {
        LogD("share invoked " + config.toString());
            
        String shareType = config.get("iShareType");
        String sLinkUrl = config.get("sLinkUrl");
        String sContent = config.get("sContent");
        String sTitle = config.get("sTitle");
        String sImagePath = config.get("sImage");
        String sImageUrl = config.get("sImageUrl");
        String sQuote = config.get("sQuote");
        String sCaption = config.get("sCaption");

        // The type must be non-empty and pass isInteger before it is compared with the known
        // codes.
        if (shareType == null || shareType.isEmpty() || !isInteger(shareType)) {
            shareResult(1, "share type error");
            return;
        } 
        
        // Type 1 builds a link share, setting each field only when it is present and non-empty.
        if (shareType.equals("1")) {
            // 分享网页链接
            ShareLinkContent.Builder  builderLink = new ShareLinkContent.Builder();
            if (sLinkUrl != null && !sLinkUrl.isEmpty()) {
                builderLink.setContentUrl(Uri.parse(sLinkUrl));
            }            
            if (sContent != null && !sContent.isEmpty()) {
                builderLink.setContentDescription(sContent);
            }            
            if(sTitle != null && !sTitle.isEmpty()) {
                builderLink.setContentTitle(sTitle);
            }
            if (sQuote != null && !sQuote.isEmpty()) {
                builderLink.setQuote(sQuote);
            }

            final ShareLinkContent sLinkContent = builderLink.build();
            // The dialog is shown on the main thread, since share may be called from the game's
            // thread; the content is built beforehand and captured as final.
            PluginWrapper.runOnMainThread(new Runnable() { 
                @Override
                public void run() {
                    shareDialog.show(sLinkContent, ShareDialog.Mode.AUTOMATIC);
                };
            });            
        } else if (shareType.equals("2")) {
            // 分享图片
            SharePhoto.Builder  photoBuilder = new SharePhoto.Builder();
            // A remote image URL takes precedence over a local path when both are given.
            if(sImageUrl != null && !sImageUrl.isEmpty()){
                // 分享线上图片
                photoBuilder.setImageUrl(Uri.parse(sImageUrl));
                photoBuilder.setUserGenerated(true);
                LogD("设置网络图片 " + sImageUrl);
            } else if (sImagePath != null && sImagePath.isEmpty() == false){
                // 分享本地图片 需要使用Bitmap
                Bitmap bitm = BitmapFactory.decodeFile(sImagePath);
                // decodeFile gives null for a missing or undecodable file, which is reported as
                // failure code 1 before any dialog opens.
                if(bitm == null){
                    shareResult(1, sImagePath+" image file not exist");
                    return;
                }
                photoBuilder.setBitmap(bitm);
                LogD("设置本地图片 " + sImagePath);
            }  
            if (sCaption != null && sCaption.isEmpty() == false){
                photoBuilder.setCaption(sCaption);
            }
            
            LogD("启动图片分享");
            SharePhoto sharePhoto = photoBuilder.build();
            final SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto).build();
            PluginWrapper.runOnMainThread(new Runnable() { 
                @Override
                public void run() {
                    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                };
            });   
        } else if (shareType.equals("3")){
            // 类型3暂不处理
        } else {
            // Non-numeric types were rejected earlier, so only numeric types other than 1, 2 and 3
            // end here, for example 4.
            shareResult(1, "share type unsupport");
        }  
    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The return value is the CallbackManager's answer on whether it handled this request
        // code.
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPluginVersion() {
        return "1.0";
    }

    @Override
    public String getSDKVersion() {
        return "1.0";
    }

    private void shareResult(int ret, String desc) {
        ShareWrapper.onShareResult(this, ret, desc);
    }

    public static boolean isInteger(String input) {
        // Accepts an optional leading sign followed by digits only; for example 2 matches and 2a
        // does not.
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(input).matches();
    }
}
