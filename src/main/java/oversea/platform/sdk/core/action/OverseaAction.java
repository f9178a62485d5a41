package oversea.platform.sdk.core.action;

import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;

/**
 * What the game can ask of the oversea platform.
 */
public interface OverseaAction {

    void doInit(FYPOInitInfo poInitInfo, FYPlatformOverseaListener listener);

    void login();

    void logout();

    void showUserCenter();

    void switchAccount();

    void bindAccount();

    boolean isBind();
}
