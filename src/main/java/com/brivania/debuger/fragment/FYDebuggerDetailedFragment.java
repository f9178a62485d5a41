/*
 * Lists the logged entries for one method or callback, read from FYDLogService's map under the
 * "keyString" argument and shown through FYDebugerCardViewAdapter. The "methodename" argument
 * becomes the title, and "methodmodle" is passed to the adapter unchanged. The arrow pops back to
 * the screen that opened it, the second header text ends the activity, and the dialog ignores the
 * back key.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.adapter.FYDebugerCardViewAdapter;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FYDebuggerDetailedFragment extends DialogFragment implements View.OnClickListener {

    private FYDebugerCardViewAdapter mAdapter;
    private ImageView mLeftRow;
    private TextView mTitle,mTv;
    private ListView mComineList;
    private RelativeLayout mDebugerRelayout;
    /**
     * Copy handed to the adapter; historyLogs is the reusable buffer that getHistoryLogs refills.
     */
    private ArrayList<FYDebuggerLogInfo> mDataList = new ArrayList<>();
    private List<FYDebuggerLogInfo> historyLogs;

    @Override
    public void onClick(View view) {

        // Popping the back stack returns to the method and callback lists this screen was added
        // over.
        if (view.getId() == FYResUtils.getId("fydebugerleftrow") || view.getId() == FYResUtils.getId("fydebugerrelayout")) {

            getActivity().getSupportFragmentManager().popBackStack();

        }else if (view.getId() == FYResUtils.getId("fydebugerHeaderViewText2")){

            // The activity may be gone once the fragment is detached, so finishing is skipped
            // then.
            if (getActivity() != null) {

                getActivity().finish();

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(FYResUtils.getLayoutId("fydebuger_cardview_item_view"), container, false);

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
                // Consumes back key presses so only the header controls leave this screen.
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

        mLeftRow.setOnClickListener(this);

        mTitle = view.findViewById(FYResUtils.getId("fydebugerHeaderViewText"));

        mDebugerRelayout = view.findViewById(FYResUtils.getId("fydebugerrelayout"));

        mDebugerRelayout.setOnClickListener(this);

        mComineList = view.findViewById(FYResUtils.getId("listview"));

        mTv = view.findViewById(FYResUtils.getId("fydebugerHeaderViewText2"));

        mTv.setOnClickListener(this);

    }

    /**
     * Needs the arguments bundle that the list screen sets before showing this fragment, with
     * keyString, methodename and methodmodle.
     */
    private void initData() {

        //获取带参数的值
        String keyString = getArguments().getString("keyString");

        String methodName = getArguments().getString("methodename");

        String methodmodle = getArguments().getString("methodmodle");

        mTitle.setText(methodName);

        // getHistoryLogs returns its shared buffer, so its rows are copied into mDataList for the
        // adapter.
        List<FYDebuggerLogInfo> historyList = getHistoryLogs(keyString);

        mDataList.clear();

        mDataList.addAll(historyList);

        mAdapter = new FYDebugerCardViewAdapter(mDataList,methodmodle);

        mComineList.setAdapter(mAdapter);

    }

    /**
     * 获取日志信息列表
     */
    public List<FYDebuggerLogInfo> getHistoryLogs(String logKey) {
        // Cleared on every call so repeated lookups never accumulate entries from earlier keys.
        if (historyLogs == null) {
            historyLogs = new ArrayList<>();
        } else {
            historyLogs.clear();
        }

        HashMap<String, ArrayList<FYDebuggerLogInfo>> arrayListHashMap = FYDLogService.getInstance().getArrayListHashMap();

        // A key with no logs recorded maps to null, leaving the returned list empty instead of
        // null.
        ArrayList<FYDebuggerLogInfo> fyDebuggerLogInfos = arrayListHashMap.get(logKey);
        if (fyDebuggerLogInfos != null) {


            historyLogs.addAll(fyDebuggerLogInfos);
        }

        return historyLogs;
    }
}
