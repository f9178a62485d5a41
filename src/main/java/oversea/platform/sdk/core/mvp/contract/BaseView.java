package oversea.platform.sdk.core.mvp.contract;

/**
 * The one view contract of the platform's pages.
 */
public interface BaseView {

    void showLoading();

    void showToast(String message);
}
