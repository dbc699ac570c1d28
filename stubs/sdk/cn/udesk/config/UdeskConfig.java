// Stand-in for the Udesk chat configuration (the SDK is not served here): it carries the user
// info that the chat would show to the agent.
package cn.udesk.config;

import java.util.Map;

public class UdeskConfig {
    public final Map<String, String> defaultUserInfo;

    private UdeskConfig(Map<String, String> defaultUserInfo) {
        this.defaultUserInfo = defaultUserInfo;
    }

    public static class Builder {
        private Map<String, String> defaultUserInfo;

        public Builder setdefaultUserInfo(Map<String, String> userInfo) {
            defaultUserInfo = userInfo;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(defaultUserInfo);
        }
    }
}
