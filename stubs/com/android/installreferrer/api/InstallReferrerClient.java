// Stand-in for the Play Install Referrer library's InstallReferrerClient
// (com.android.installreferrer:installreferrer), which asks the Play Store how the app was installed.
// The Play Store is not rebuilt here: the connection is set up at once and the referrer details
// come from the setting standin.install.referrer (default "utm_source=google-play&utm_medium=organic",
// the referrer of an organic install) and from this package's own install time and version.
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

public abstract class InstallReferrerClient {

    public @interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer() throws android.os.RemoteException;

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new StandInClient(context);
        }
    }

    private static final class StandInClient extends InstallReferrerClient {
        private final Context context;
        private volatile boolean connected;

        StandInClient(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @Override
        public boolean isReady() {
            return connected;
        }

        @Override
        public void startConnection(final InstallReferrerStateListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                connected = true;
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
            });
        }

        @Override
        public void endConnection() {
            connected = false;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            if (!connected) {
                throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
            }
            long installBegin = 0;
            String version = null;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                installBegin = info.firstInstallTime / 1000;
                version = info.versionName;
            } catch (Exception e) {
                // unknown package: no install time or version
            }
            String referrer = System.getProperty("standin.install.referrer", "utm_source=google-play&utm_medium=organic");
            return new ReferrerDetails(referrer, 0, installBegin, false, 0, installBegin, version);
        }
    }
}
