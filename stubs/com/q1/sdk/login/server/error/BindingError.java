/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * A binding failure.
 */
package com.q1.sdk.login.server.error;

import com.q1.sdk.common.constants.PlatformConstants;

public class BindingError extends LoginError {

    public BindingError(PlatformConstants platform, String errorCode, String errorMessage, LoginErrorType errorType) {
        super(platform, errorCode, errorMessage, errorType);
    }

    /** The error kind's tip. */
    public String getZhTipMessage() {
        return getErrorType().getZhTip();
    }

    /** The error kind's name. */
    public String getDevCode() {
        return getErrorType().name();
    }
}
