package com.brivania.core.utils;

import android.widget.Toast;

import com.brivania.core.base.FYAPP;

public class FYBaseToast {
    /**
     * A short toast; nothing for an empty message.
     */
    public static void show(String msg) {
        if (FYStringUtils.isEmpty(msg)) return;
        Toast.makeText(FYAPP.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
