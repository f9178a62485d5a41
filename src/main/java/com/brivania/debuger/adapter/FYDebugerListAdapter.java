package com.brivania.debuger.adapter;

import android.view.View;

import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.List;

/**
 * Method rows of one module: the name in methodename and, in methodtmodule, the "module-method"
 * key under which FYDLogService keeps the method's logs. A method with no logs gets an empty key,
 * which FYDebuggerCombineFragement answers with a toast.
 */
public class FYDebugerListAdapter extends FYDebugerBaseAdapter<FYDMethodInfo> {

    private String mModuleKey;

    public FYDebugerListAdapter(List<FYDMethodInfo> list, String moduleKey, int layoutId) {
        super(list, layoutId);
        mModuleKey = moduleKey;
    }

    @Override
    void bindView(View row, FYDMethodInfo info) {
        String key = mModuleKey + "-" + info.getMethod();
        setText(row, "methodtmodule", FYDLogService.getInstance().getArrayListHashMap().containsKey(key) ? key : "");
        setText(row, "methodename", info.getMethodName());
    }
}
