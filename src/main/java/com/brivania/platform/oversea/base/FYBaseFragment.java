/*
 * Serves as the base fragment for PageDelegate pages. On the first onCreateView it builds the
 * model with createModel, wraps it in a delegate and caches the view that the delegate creates.
 * Later calls reuse that view, so the model and delegate live for the whole fragment instance.
 */
package com.brivania.platform.oversea.base;

import oversea.platform.sdk.core.mvp.PageDelegate;
import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import oversea.platform.sdk.core.mvp.contract.BaseView;
import oversea.platform.sdk.core.mvp.contract.PageView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class FYBaseFragment<T extends BasePresenter> extends Fragment implements BaseView, PageView {

    public View view;
    public PageDelegate<T> presenter;
    public T model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the model and delegate; later calls return the cached view
        // unchanged.
        if (view == null) {
            model = createModel();
            presenter = new PageDelegate<>(this, this, model);
            view = presenter.createView(inflater);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Throws before the superclass runs if onCreateView never built the delegate.
        if (presenter == null) {
            throw new NullPointerException();
        }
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
     * Invoked only from the first onCreateView; the model it returns is shared by the field and
     * the delegate.
     */
    public abstract T createModel();
}
