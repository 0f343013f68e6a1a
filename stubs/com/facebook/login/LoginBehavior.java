// Stand-in for the Facebook SDK's LoginBehavior: how a login is shown (the stand-in login screen is
// the same for all).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
