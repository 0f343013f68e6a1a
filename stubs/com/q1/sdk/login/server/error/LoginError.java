/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * A login failure.
 */
package com.q1.sdk.login.server.error;

import com.q1.sdk.common.constants.PlatformConstants;

public class LoginError {

    private final PlatformConstants platform;
    private final String errorCode;
    private final String errorMessage;
    private final LoginErrorType errorType;

    public LoginError(PlatformConstants platform, String errorCode, String errorMessage, LoginErrorType errorType) {
        this.platform = platform;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorType = errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    protected LoginErrorType getErrorType() {
        return errorType;
    }
}
