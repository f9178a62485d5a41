package oversea.platform.sdk.core.mvp.contract;

/**
 * The one presenter contract of the platform's pages: the page attaches itself as the view and
 * detaches when it is destroyed.
 */
public interface BasePresenter<V> {

    void attach(V view);

    void detach();
}
