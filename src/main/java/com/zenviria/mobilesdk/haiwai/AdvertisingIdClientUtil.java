package com.zenviria.mobilesdk.haiwai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.utils.UtilCom;

/**
 * The Google advertising id (GAID). It is read off the main thread from Google Play services'
 * advertising id client, with the SDK's context (TwBaseInfo.gContext), and cached here and in
 * UtilCom.gaid, which UtilCom.getGaid() returns.
 */
public class AdvertisingIdClientUtil {
    private static volatile String gaid = "";
    private static volatile boolean isLoading = false;

    /**
     * The cached GAID, "" until it has been read; when none is cached a read is started.
     */
    public static String doGoogleAdId() {
        if (TextUtils.isEmpty(gaid) && !isLoading) {
            doInitGoogleAdId(null);
        }
        return gaid;
    }

    /**
     * Reads the GAID in the background and then calls the listener on the main thread with it
     * ("" when it could not be read), so that a caller waiting for it always goes on.
     */
    public static void doInitGoogleAdId(final MyGaidListener listener) {
        final Context context = TwBaseInfo.gContext;
        final Handler main = new Handler(Looper.getMainLooper());
        if (context == null) {
            Log.e("doInitGoogleAdId: no context yet");
            if (listener != null) {
                main.post(() -> listener.getGaid(gaid));
            }
            return;
        }
        isLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null && !TextUtils.isEmpty(info.getId())) {
                        gaid = info.getId();
                        UtilCom.gaid = gaid;
                    }
                } catch (Throwable e) {
                    Log.e("doInitGoogleAdId: " + e);
                }
                isLoading = false;
                Log.d("gaid=" + gaid);
                if (listener != null) {
                    main.post(() -> listener.getGaid(gaid));
                }
            }
        }).start();
    }
}
