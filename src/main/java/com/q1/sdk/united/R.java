package com.q1.sdk.united;

public final class R {
    private R() {
    }
}
