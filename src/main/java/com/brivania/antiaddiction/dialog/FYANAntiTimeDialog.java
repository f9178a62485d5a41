/*
 * A dialog fragment that shows the title and message held in its public fields and closes when its
 * OK button is pressed, then calls the listener if one is set. The fields are read in
 * onCreateView, so they must be assigned before the view is created. The layout and view ids are
 * looked up by name through FYResUtils.
 */
package com.brivania.antiaddiction.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;

/**
 * 防沉迷提示框: title, message and an OK button that closes it and tells the listener.
 */
public class FYANAntiTimeDialog extends DialogFragment {

    public interface Listener {
        void onClick();
    }

    public String title;
    public String message;
    public Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fyan_anti_dialog"), container, false);
        ((TextView) view.findViewById(FYResUtils.getId("fyan_dialog_title"))).setText(title);
        ((TextView) view.findViewById(FYResUtils.getId("fyan_dialog_message"))).setText(message);
        view.findViewById(FYResUtils.getId("fyan_dialog_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closing; with a null listener the button only closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        return view;
    }
}
