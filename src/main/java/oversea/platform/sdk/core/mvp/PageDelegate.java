package oversea.platform.sdk.core.mvp;

import oversea.platform.sdk.core.mvp.contract.BasePresenter;
import oversea.platform.sdk.core.mvp.contract.BaseView;
import oversea.platform.sdk.core.mvp.contract.PageView;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Joins a page and its model: the model is attached to the page before the page sets up its views.
 */
public class PageDelegate<T extends BasePresenter> {
    public PageView page;
    public T model;

    public PageDelegate(BaseView view, PageView page, T model) {
        this.page = page;
        this.model = model;
    }

    /**
     * Inflates the page's layout, attaches the model, then runs initView and onPrepare.
     */
    public View createView(LayoutInflater inflater) {
        View root = inflater.inflate(page.getLayoutResId(), null);
        model.attach(page);
        page.initView(root);
        page.onPrepare();
        return root;
    }
}
