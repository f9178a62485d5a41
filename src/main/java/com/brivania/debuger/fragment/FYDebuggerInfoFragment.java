/*
 * Lists every module from FYDRegisteMoudleManager's module list and, on a tap, opens
 * FYDebuggerCombineFragement with the module key and name read from the row's text views. When
 * FY_GAME_DEBUG is "1" the exit button is hidden and the title asks for an SDK to debug; otherwise
 * the title marks internal debugging. Exiting goes through a confirmation dialog whose continue
 * action finishes the activity and hides the debug button. The second header text finishes the
 * activity directly, and the dialog's back key is consumed.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.adapter.FYDebugerCombineAdapter;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.widget.FYDebugerSwtichAccountTip;

import java.util.ArrayList;
import java.util.List;

public class FYDebuggerInfoFragment extends DialogFragment implements View.OnClickListener {
    private XListView listView;
    private FYDebugerCombineAdapter mAdapter;
    private Button mExit;
    private TextView mTitle;
    private TextView mTv;
    private ArrayList<FYDRegistModuleInfo> moduleList;
    /**
     * Copy shown by the adapter; moduleList is the buffer that getSDKList refills.
     */
    private ArrayList<FYDRegistModuleInfo> mDataList = new ArrayList<FYDRegistModuleInfo>();

    /**
     * Created on the first tap and reused, receiving new arguments on each later tap.
     */
    private FYDebuggerCombineFragement mCombineFragement;

    @Override
    public void onClick(View view) {

        if (view.getId() == FYResUtils.getId("fydebugerexit")) {

            // Title and message for the confirmation dialog, asking whether to leave debug mode.
            Bundle bundle = new Bundle();
            bundle.putString("title", "提示消息");
            bundle.putString("content", "确定退出调试模式？");
            FYDebugerSwtichAccountTip tip = new FYDebugerSwtichAccountTip();
            tip.setOnContinueCancelClick(new FYDebugerSwtichAccountTip.OnContinueCancelClick() {
                // Cancelling leaves everything as it is.
                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onContinueClicked() {

                    // The activity is finished only if still attached, but the debug button is
                    // hidden either way.
                    if (FYDebuggerInfoFragment.this.getActivity() != null) {

                        FYDebuggerInfoFragment.this.getActivity().finish();

                    }

                    FYDebugger.getInstance().hideDebugButton();
                }
            });
            // show can throw IllegalStateException, for example after the activity has saved its
            // state; the exit dialog then simply does not appear.
            try {
                if (!tip.isAdded()) {
                    tip.setArguments(bundle);
                    tip.show(getFragmentManager(), "");
                }
            } catch (IllegalStateException e) {
                // 对话框无法显示时忽略
            }

        } else if (view.getId() == FYResUtils.getId("fydebugerHeaderViewText2")){

            // Closes the debugger directly, without the confirmation used by the exit button.
            if (getActivity() != null) {

                getActivity().finish();

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(FYResUtils.getLayoutId("fydebuger_log_sdk_view_layout"), container, false);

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
                // Back key-down is consumed, so the back key never closes this dialog.
                if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
                    return true;// 此处返回true消费了返回事件，就无法走到系统其他方法里面了。
                }

                return false;
            }
        });

        return dialog;
    }

    private void initView(View view) {
        listView = view.findViewById(FYResUtils.getId("listview"));

        mExit = view.findViewById(FYResUtils.getId("fydebugerexit"));

        mExit.setOnClickListener(this);

        mTv = view.findViewById(FYResUtils.getId("fydebugerHeaderViewText2"));

        mTv.setOnClickListener(this);

        mTitle = view.findViewById(FYResUtils.getId("mTitle"));

        // With FY_GAME_DEBUG "1" there is no exit button, which leaves the header text as this
        // screen's way to close.
        if ("1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)) {

            mExit.setVisibility(View.GONE);

            mTitle.setText("请选择需要对接调试的SDK");

        }else {

            mTitle.setText("内部调试");

        }
    }

    private void initData() {
        // getSDKList fills moduleList, which is copied into mDataList before the adapter
        // gets it.
        getSDKList();
        mDataList.clear();
        mDataList.addAll(moduleList);
        mAdapter = new FYDebugerCombineAdapter(FYResUtils.getLayoutId("fydebuger_sdk_item_view"), mDataList);
        listView.setAdapter(mAdapter);
        //点击进入选择要调试的SDK模块接口列表
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key and name come from the row views, so whatever the adapter writes into
                // fydebuger_sdk_name and fydebuger_sdk_module is what the next screen receives.
                TextView name = view.findViewById(FYResUtils.getId("fydebuger_sdk_name"));
                TextView moduleView = view.findViewById(FYResUtils.getId("fydebuger_sdk_module"));
                String nameString = name.getText().toString();
                String keyString = moduleView.getText().toString();
                if (mCombineFragement==null) {
                    mCombineFragement = new FYDebuggerCombineFragement();
                }
                Bundle bun= new Bundle();
                // Keys must match what FYDebuggerCombineFragement reads in initData:
                // "modelkeyString" and "modelName".
                bun.putString("modelkeyString", keyString);
                bun.putString("modelName",nameString);
                mCombineFragement.setArguments(bun);
                // Replacing "content" and adding to the back stack lets the combine screen's arrow
                // pop back to this list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(FYResUtils.getId("content"), mCombineFragement)
                        .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                        .commitAllowingStateLoss();

            }
        });
    }


    /**
     * 获取已注册的SDK模块信息
     */
    public List<FYDRegistModuleInfo> getSDKList() {
        // Reused buffer: the first call creates it, and later calls clear it before refilling from
        // the manager.
        if (moduleList == null) {
            moduleList = new ArrayList<>();
        } else {
            moduleList.clear();
        }
        ArrayList<FYDRegistModuleInfo> moduleInfoArrayList = FYDRegisteMoudleManager.getInstance().getModuleInfoArrayList();
        moduleList.addAll(moduleInfoArrayList);
        return moduleList;
    }

}
