/*
 * Stand-in for the third-party ad SDK's assistant (com.acos.ad), which no registry serves here:
 * only the SDK's placement config (app id, placement id, token) that the app reports with its
 * SDK requests.
 */
package com.acos.ad;

public class ThirdSdkAdAssistant {

    public static class AdSdkConfig {

        private final String appid;
        private final String pid;
        private final String token;

        public AdSdkConfig(String appid, String pid, String token) {
            this.appid = appid;
            this.pid = pid;
            this.token = token;
        }

        public String getAppid() {
            return appid;
        }

        public String getPid() {
            return pid;
        }

        public String getToken() {
            return token;
        }
    }
}
