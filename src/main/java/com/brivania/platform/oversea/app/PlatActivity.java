package com.brivania.platform.oversea.app;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;

import com.brivania.platform.oversea.base.FYBaseActivity;

/**
 * Activity page in the names the platform's pages use: createPresenter, getLayoutId and initData
 * are the base's createModel, getLayoutResId and onPrepare.
 */
public abstract class PlatActivity<V> extends FYBaseActivity<BasePresenter> {
    public BasePresenter mPresenter;

    public abstract BasePresenter createPresenter();

    public abstract int getLayoutId();

    public void initData() {
    }

    @Override
    public BasePresenter createModel() {
        mPresenter = createPresenter();
        return mPresenter;
    }

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public void onPrepare() {
        initData();
    }
}
