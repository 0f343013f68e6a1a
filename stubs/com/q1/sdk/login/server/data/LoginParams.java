/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * A platform's login result.
 */
package com.q1.sdk.login.server.data;

import com.q1.sdk.common.constants.PlatformConstants;

public class LoginParams {

    private final String token;
    private final String openAppId;
    private final String userId;
    private final String openInfo;
    private final PlatformConstants constants;
    private final LoginResultType loginResultType;
    private final boolean notBcBinding;

    private LoginParams(LoginParamsBuilder builder) {
        token = builder.token;
        openAppId = builder.openAppId;
        userId = builder.userId;
        openInfo = builder.openInfo;
        constants = builder.constants;
        loginResultType = builder.loginResultType;
        notBcBinding = builder.notBcBinding;
    }

    public String getToken() {
        return token;
    }

    public LoginResultType getLoginResultType() {
        return loginResultType;
    }

    public static class LoginParamsBuilder {
        private String token;
        private String openAppId;
        private String userId;
        private String openInfo;
        private PlatformConstants constants;
        private LoginResultType loginResultType;
        private boolean notBcBinding;

        public LoginParamsBuilder() {
        }

        public LoginParamsBuilder token(String token) {
            this.token = token;
            return this;
        }

        public LoginParamsBuilder openAppId(String openAppId) {
            this.openAppId = openAppId;
            return this;
        }

        public LoginParamsBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public LoginParamsBuilder openInfo(String openInfo) {
            this.openInfo = openInfo;
            return this;
        }

        public LoginParamsBuilder constants(PlatformConstants constants) {
            this.constants = constants;
            return this;
        }

        public LoginParamsBuilder loginResultType(LoginResultType loginResultType) {
            this.loginResultType = loginResultType;
            return this;
        }

        public LoginParamsBuilder notBcBinding(boolean notBcBinding) {
            this.notBcBinding = notBcBinding;
            return this;
        }

        public LoginParams build() {
            return new LoginParams(this);
        }
    }
}
