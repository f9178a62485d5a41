/*
 * Serves as the base activity for pages built on PageDelegate. In onCreate, a subclass supplies a
 * model through createModel. The delegate ties that model to this page, sets the layout, attaches
 * the model, then calls initView and onPrepare in that order. onDestroy detaches the model and
 * drops the delegate's references. The back key is reported as unhandled.
 */
package com.brivania.platform.oversea.base;

import oversea.platform.sdk.core.mvp.PageDelegate;
import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import oversea.platform.sdk.core.mvp.contract.BaseView;
import oversea.platform.sdk.core.mvp.contract.PageView;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brivania.core.utils.FYLog;

public abstract class FYBaseActivity<T extends BasePresenter> extends FragmentActivity implements BaseView, PageView {

    public PageDelegate<T> presenter;
    public T model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FYLog.d("onCreate");
        // The null check means the wiring runs only once per activity instance.
        if (presenter == null) {
            model = createModel();
            presenter = new PageDelegate<>(this, this, model);
            // A layout id of 0 skips setContentView, but initView and onPrepare still run.
            if (getLayoutResId() != 0) {
                setContentView(getLayoutResId());
            }
            // The model must be attached to the page before initView, because initView may already
            // call into the model.
            presenter.model.attach(presenter.page);
            // initView gets null here, since an activity has no separate root view to pass.
            presenter.page.initView(null);
            presenter.page.onPrepare();
        }
    }

    @Override
    public void onDestroy() {
        // Relies on onCreate having built the delegate. Nulling model and page lets the destroyed
        // activity and its model be released.
        presenter.model.detach();
        presenter.model = null;
        presenter.page = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses return false and never reach FragmentActivity's onKeyDown; every other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showLoading() {
        // the page delegate must exist once the page has been created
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
     * Called once from onCreate; the returned model is stored in the model field and given to the
     * PageDelegate.
     */
    public abstract T createModel();

    @Override
    public abstract void initView(View view);
}
