/*
 * Serves as the base dialog fragment for PageDelegate pages. onCreateDialog shapes an untitled
 * dialog with a transparent window. The cancelable field decides whether an outside touch or the
 * back key can close the dialog. onCreateView builds the model and delegate once, then caches the
 * view that the delegate creates, so later calls return the same view.
 */
package com.brivania.platform.oversea.base;

import oversea.platform.sdk.core.mvp.PageDelegate;
import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import oversea.platform.sdk.core.mvp.contract.BaseView;
import oversea.platform.sdk.core.mvp.contract.PageView;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public abstract class FYBaseDialog<T extends BasePresenter> extends DialogFragment implements BaseView, PageView {

    public View view;
    public PageDelegate<T> presenter;
    public T model;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created; a later change
     * has no effect on a dialog that already exists.
     */
    public boolean cancelable = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before any content is set on the window, which is why it comes right
        // after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelable);
        // A transparent window background leaves any visible background to the page's own layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // When not cancelable, the key listener consumes the back key's ACTION_DOWN, which returns
        // true. Every other key or action returns false and follows the dialog's normal handling.
        if (!cancelable) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once. A second onCreateView returns the cached view without creating a
        // new model or delegate.
        if (view == null) {
            model = createModel();
            presenter = new PageDelegate<>(this, this, model);
            // The delegate creates the view from the inflater. The container and saved state are
            // not used.
            view = presenter.createView(inflater);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        // the page delegate must exist once the view has been created
        if (presenter == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void showToast(String message) {
        if (presenter == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Called once from onCreateView; the result becomes both the model field and the delegate's
     * model.
     */
    public abstract T createModel();
}
