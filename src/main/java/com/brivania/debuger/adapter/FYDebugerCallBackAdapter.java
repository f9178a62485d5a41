package com.brivania.debuger.adapter;

import com.brivania.debuger.model.FYDMethodInfo;

import java.util.List;

/**
 * Callback rows of one module; they are keyed and drawn like the method rows.
 */
public class FYDebugerCallBackAdapter extends FYDebugerListAdapter {

    public FYDebugerCallBackAdapter(List<FYDMethodInfo> list, String moduleKey, int layoutId) {
        super(list, moduleKey, layoutId);
    }
}
