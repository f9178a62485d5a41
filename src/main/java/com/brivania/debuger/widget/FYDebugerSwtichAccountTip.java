/*
 * Shows a confirmation dialog with a content message and confirm and cancel buttons, reporting the
 * choice to an optional OnContinueCancelClick callback. The text comes from the arguments bundle
 * keys "title", "content" and "btntitle", which must be set before the fragment's view is created;
 * the layout and views are found by resource name through FYResUtils. Back and outside touches do
 * not close it, so a button press is what dismisses it.
 */
package com.brivania.debuger.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

public class FYDebugerSwtichAccountTip extends DialogFragment implements View.OnClickListener {

    private Button mZoomCancel;
    private Button mZoomSure;
    private OnContinueCancelClick continueCancelClick;
    private TextView mTvTitle;
    private TextView mTvContent;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == FYResUtils.getId("zoom_sure")) {
            if (continueCancelClick != null) {
                // The callback runs before dismissal; with no callback set the dialog still
                // closes.
                continueCancelClick.onContinueClicked();
            }
            // dismissAllowingStateLoss lets the dismissal go through even if the host has already
            // saved its state.
            dismissAllowingStateLoss();
        } else if (id == FYResUtils.getId("zoom_cancel")) {
            if (continueCancelClick != null) {
                continueCancelClick.onCancelClicked();
            }
            dismissAllowingStateLoss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_swtich"), container, false);

        // initView must run first, since initData writes into the views it looks up.
        initView(view);
        initData();

        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Consuming the ACTION_DOWN of back keeps the dialog's own back handling from
                // cancelling it; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    public void initView(View view) {
        mTvTitle = view.findViewById(FYResUtils.getId("tv_title"));
        // The title view is hidden here, so a "title" argument sets its text without making it
        // visible.
        mTvTitle.setVisibility(View.GONE);
        mTvContent = view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));
        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    public void initData() {
        // getArguments() is used without a null check, so the fragment needs an arguments bundle.
        String title = getArguments().getString("title");
        if (title != null) {
            mTvTitle.setText(title);
        }
        String content = getArguments().getString("content");
        if (content != null) {
            mTvContent.setText(content);
        }

        String btntitle = getArguments().getString("btntitle");
        // The confirm button keeps its layout text unless a non-empty "btntitle" is given; title
        // and content only need to be non-null.
        if (!FYStringUtils.isEmpty(btntitle)) {
            mZoomSure.setText(btntitle);
        }
    }

    public void setOnContinueCancelClick(OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }

    public interface OnContinueCancelClick {
        void onContinueClicked();

        void onCancelClicked();
    }
}
