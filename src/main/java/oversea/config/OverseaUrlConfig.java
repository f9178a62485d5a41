package oversea.config;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * The platform server's base URL for the environment the settings name.
 */
public class OverseaUrlConfig {

    public static OverseaUrlConfig instance;

    public static OverseaUrlConfig getInstance() {
        if (instance == null) {
            instance = new OverseaUrlConfig();
        }
        return instance;
    }

    /**
     * "dev" reads the override FY_OVERSEA_PLATFORM_URL (a built-in address when it is absent),
     * "sit" a fixed address, anything else the production address.
     */
    public String getBaseUrl() {
        String type = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(type)) {
            Map<String, String> configMap = FYCUrlService.getInstance().getDevURLMap();
            String devUrl = configMap == null ? null : configMap.get("FY_OVERSEA_PLATFORM_URL");
            return FYStringUtils.isEmpty(devUrl) ? "http://dev-oversea.sdk.example" : devUrl;
        } else if ("sit".equals(type)) {
            return "https://sit-oversea.sdk.example";
        }
        return "https://oversea.sdk.example";
    }
}
