/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * A failed or cancelled payment.
 */
package com.q1.sdk.pay.server.error;

import com.q1.sdk.common.constants.PlatformConstants;

public class PayError {

    private final PlatformConstants platform;
    private final String errorCode;
    private final String errorMessage;
    private final PayErrorType errorType;

    public PayError(PlatformConstants platform, String errorCode, String errorMessage, PayErrorType errorType) {
        this.platform = platform;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorType = errorType;
    }

    public PayError(PlatformConstants platform, int errorCode, String errorMessage, PayErrorType errorType) {
        this(platform, String.valueOf(errorCode), errorMessage, errorType);
    }
}
