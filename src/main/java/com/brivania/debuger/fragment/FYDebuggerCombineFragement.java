/*
 * Shows the methods and callbacks registered for one SDK module as two lists. It finds them in
 * FYDRegisteMoudleManager's registry under the "modelkeyString" argument and uses the "modelName"
 * argument as the title. onCreateView inflates the layout, binds the views in initView, and only
 * then fills them in initData, which depends on those views. Tapping a row with a non-empty key
 * hands one reused FYDebuggerDetailedFragment the key, method name and list kind, then swaps it
 * into the "content" container on the back stack. The header arrow pops back to the previous
 * screen, while the second header text closes the whole activity.
 */
package com.brivania.debuger.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.adapter.FYDebugerCallBackAdapter;
import com.brivania.debuger.adapter.FYDebugerListAdapter;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FYDebuggerCombineFragement extends DialogFragment implements View.OnClickListener {

    private FYDebugerListAdapter mAdapter;
    private ImageView mLeftRow;
    private RelativeLayout mDebugerRelayout;
    private XListView mComineList;
    private XListView mComineCallBackList;
    private TextView mTitle,mTv;
    private RelativeLayout mCallbacklistRelayout;

    private List<FYDMethodInfo> callList;
    private FYDebugerCallBackAdapter mCallBackAdapter;
    private FYDebuggerDetailedFragment detailedFragment;
    /**
     * Adapter-backed copies of the registry results; the adapters hold these, not the reusable
     * lists returned by getMthodList and getCallBackMthodList.
     */
    private ArrayList<FYDMethodInfo> mMehodList = new ArrayList<FYDMethodInfo>();
    private ArrayList<FYDMethodInfo> mMehodCallBack = new ArrayList<FYDMethodInfo>();
    /**
     * Reusable buffers refilled on each getMthodList or getCallBackMthodList call; both are set
     * once initData has run, which onClick relies on when it clears them.
     */
    private ArrayList<FYDMethodInfo> methodInfoArrayList, callBackInfoArrayList;

    @Override
    public void onClick(View view) {

        // The arrow icon and the layout around it both act as a back button.
        if (view.getId() == FYResUtils.getId("fydebugerleftrow") || view.getId() == FYResUtils.getId("fydebugerrelayout")) {

            getActivity().getSupportFragmentManager().popBackStack();

            FYLog.d("fydebugerleftrow");

            // Clearing the lookup buffers does not empty the shown lists, since the adapters hold
            // separate copies in mMehodList and mMehodCallBack.
            methodInfoArrayList.clear();

            callBackInfoArrayList.clear();

        }else if (view.getId() == FYResUtils.getId("fydebugerHeaderViewText2")){

            // Unlike the arrow, this ends the host activity, closing the debugger from any depth
            // of the back stack.
            getActivity().finish();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(FYResUtils.getLayoutId("fydebuger_sdkcombine_listview_layout"), container, false);

        initView(view);
        initData();

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // 去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 触摸其他地方时，对话框不消失
        dialog.setCanceledOnTouchOutside(false);
        // 复写返回按键
        dialog.setOnKeyListener(new Dialog.OnKeyListener(){

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Only the press-down of back is consumed; other keys and the key-up return false
                // and keep their default handling.
                if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
                    return true;// 此处返回true消费了返回事件，就无法走到系统其他方法里面了。
                }

                return false;
            }
        });

        return dialog;
    }

    private void initView(View view) {

        mLeftRow = view.findViewById(FYResUtils.getId("fydebugerleftrow"));

        mDebugerRelayout = view.findViewById(FYResUtils.getId("fydebugerrelayout"));

        mLeftRow.setOnClickListener(this);

        mDebugerRelayout.setOnClickListener(this);

        mComineList = view.findViewById(FYResUtils.getId("lv_comine_list"));

        mComineCallBackList = view.findViewById(FYResUtils.getId("lv_cominecallback_list"));

        mCallbacklistRelayout = view.findViewById(FYResUtils.getId("callbacklist"));

        mTv = view.findViewById(FYResUtils.getId("fydebugerHeaderViewText2"));

        mTv.setOnClickListener(this);

        mTitle = view.findViewById(FYResUtils.getId("fydebugerHeaderViewText"));

    }

    private void initData() {

        //获取带参数的值
        String modelkeyString = getArguments().getString("modelkeyString");

        // The method and callback adapters share this row layout; when FY_GAME_ORIENTATION is "1"
        // the alternate layout is used.
        int itemLayoutId = FYResUtils.getLayoutId("fydebuger_item_view");

        if ("1".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION)) {

            itemLayoutId = FYResUtils.getLayoutId("fydebuger_proit_itemview");

        }

        // getMthodList returns its reused buffer, so the rows are copied into mMehodList before
        // the adapter gets them.
        List<FYDMethodInfo> methodList = getMthodList(modelkeyString);

        mMehodList.clear();

        mMehodList.addAll(methodList);

        mAdapter = new FYDebugerListAdapter(mMehodList,modelkeyString,itemLayoutId);

        mComineList.setAdapter(mAdapter);

        mComineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The log key and method name are read back from the row's own text views, not
                // from the adapter data.
                TextView keyView = view.findViewById(FYResUtils.getId("methodtmodule"));

                TextView methodNameView = view.findViewById(FYResUtils.getId("methodename"));

                String logKey = keyView.getText().toString();

                String methodName = methodNameView.getText().toString();

                FYLog.d(logKey);

                // A row with no key has nothing to show, so only a toast appears and no screen is
                // opened.
                if (FYStringUtils.isEmpty(logKey)) {

                    FYBaseToast.show("无接口调试信息");

                }else {

                    // One detail fragment is created lazily and reused; each tap overwrites its
                    // arguments with a fresh bundle.
                    if (detailedFragment==null) {
                        detailedFragment = new FYDebuggerDetailedFragment();
                    }

                    Bundle bun= new Bundle();

                    bun.putString("keyString", logKey);

                    // The detail screen forwards this "methodlist" marker to its card adapter,
                    // setting these rows apart from the "callbacklist" ones below.
                    bun.putString("methodmodle", "methodlist");

                    bun.putString("methodename",methodName);

                    detailedFragment.setArguments(bun);

                    // Adding to the back stack lets the detail screen's popBackStack return here;
                    // commitAllowingStateLoss commits even after the activity has saved its state,
                    // and then the transaction can be lost on restore.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(FYResUtils.getId("content"), detailedFragment)
                            .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                            .commitAllowingStateLoss();
                }
            }
        });

        // getCallBackMthodList always returns its buffer, so the size check decides the case: a
        // module with no callbacks gets no callback section at all.
        callList = getCallBackMthodList(modelkeyString);

        if (callList !=null && callList.size()>0){

            mMehodCallBack.clear();

            mMehodCallBack.addAll(callList);

            mCallBackAdapter = new FYDebugerCallBackAdapter(mMehodCallBack,modelkeyString,itemLayoutId);

            mComineCallBackList.setAdapter(mCallBackAdapter);

            mComineCallBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Same flow as the method list, except the list kind is sent as
                    // "callbacklist".
                    TextView keyView = view.findViewById(FYResUtils.getId("methodtmodule"));

                    TextView methodNameView = view.findViewById(FYResUtils.getId("methodename"));

                    String logKey = keyView.getText().toString();

                    String methodName = methodNameView.getText().toString();

                    FYLog.d(logKey);

                    if (FYStringUtils.isEmpty(logKey)) {

                        FYBaseToast.show("无接口调试信息");

                    }else {

                        if (detailedFragment==null) {
                            detailedFragment = new FYDebuggerDetailedFragment();
                        }

                        Bundle bun= new Bundle();

                        bun.putString("keyString", logKey);

                        bun.putString("methodmodle", "callbacklist");

                        bun.putString("methodename",methodName);

                        detailedFragment.setArguments(bun);

                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(FYResUtils.getId("content"), detailedFragment)
                                .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                                .commitAllowingStateLoss();

                    }

                }
            });

        }else {

            // Both the list and its enclosing layout are hidden so neither leaves blank space.
            mComineCallBackList.setVisibility(View.GONE);

            mCallbacklistRelayout.setVisibility(View.GONE);


        }

        // The title comes from the module name that the module list put in the arguments.
        String modelName = getArguments().getString("modelName");

        mTitle.setText(modelName);

    }


    /**
     * 获取已注册的SDK模块接口信息
     */
    public List<FYDMethodInfo> getMthodList(String modleKey) {
        // The buffer is reused across calls, so every call drops the previous result first.
        if (methodInfoArrayList == null) {
            methodInfoArrayList = new ArrayList<>();
        } else {
            methodInfoArrayList.clear();
        }
        HashMap<String, FYDRegistModuleInfo> moduleInfoHashMap = FYDRegisteMoudleManager.getInstance().getRegistModuleInfo();

        // An unknown key or a module without methods yields an empty list rather than null; for
        // example, an unregistered key "x" returns size 0.
        FYDRegistModuleInfo fyRegistModuleInfo = moduleInfoHashMap.get(modleKey);
        if (fyRegistModuleInfo != null) {
            ArrayList<FYDMethodInfo> methods = fyRegistModuleInfo.getMethods();
            if (methods != null) methodInfoArrayList.addAll(methods);
        }

        return methodInfoArrayList;
    }


    public List<FYDMethodInfo> getCallBackMthodList(String modleKey) {

        if (callBackInfoArrayList == null) {

            callBackInfoArrayList = new ArrayList<>();

        } else {

            callBackInfoArrayList.clear();

        }

        // Same lookup as getMthodList, but reads the module's callback methods into their own
        // buffer.
        HashMap<String, FYDRegistModuleInfo> moduleInfoHashMap = FYDRegisteMoudleManager.getInstance().getRegistModuleInfo();

        FYDRegistModuleInfo fyRegistModuleInfo = moduleInfoHashMap.get(modleKey);
        if (fyRegistModuleInfo != null) {
            ArrayList<FYDMethodInfo> methods = fyRegistModuleInfo.getCallbackMethods();
            if (methods != null) callBackInfoArrayList.addAll(methods);
        }

        return callBackInfoArrayList;
    }
}
