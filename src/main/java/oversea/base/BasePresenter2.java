/*
 * Keeps the attached view in a public field; subclasses must allow for null after detach, as
 * AutoLoginModel checks.
 */
package oversea.base;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;

/**
 * Presenter base holding the attached view.
 */
public class BasePresenter2<V> implements BasePresenter<V> {
    public V view;

    @Override
    public void attach(V view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }
}
