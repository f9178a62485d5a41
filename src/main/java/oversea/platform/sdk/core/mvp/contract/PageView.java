package oversea.platform.sdk.core.mvp.contract;

import android.view.View;

/**
 * A page built by PageDelegate: its layout, then its views, then its data.
 */
public interface PageView {

    int getLayoutResId();

    void initView(View view);

    void onPrepare();
}
