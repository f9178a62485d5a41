package com.brivania.debuger;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.fragment.FYDebuggerInfoFragment;

/**
 * Host of the debugger screens: the "content" container starts on the module list; the module
 * and method screens replace it on the back stack.
 */
public class FYDebuggerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FYResUtils.getLayoutId("fydebuger_activity"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(FYResUtils.getId("content"), new FYDebuggerInfoFragment())
                    .commit();
        }
    }
}
