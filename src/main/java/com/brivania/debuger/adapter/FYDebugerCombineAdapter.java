package com.brivania.debuger.adapter;

import android.view.View;

import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.List;

/**
 * Module rows of the debugger's first screen: the module name and, in fydebuger_sdk_module, the
 * registry key that FYDebuggerInfoFragment reads back on a tap.
 */
public class FYDebugerCombineAdapter extends FYDebugerBaseAdapter<FYDRegistModuleInfo> {

    public FYDebugerCombineAdapter(int layoutId, List<FYDRegistModuleInfo> list) {
        super(list, layoutId);
    }

    @Override
    void bindView(View row, FYDRegistModuleInfo info) {
        setText(row, "fydebuger_sdk_name", info.getModuleName());
        setText(row, "fydebuger_sdk_module", info.getModule());
    }
}
