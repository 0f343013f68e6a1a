/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Loads the platforms of the configured channel, creates and inits them, and holds them.
 */
package com.q1.sdk.common.sdk;

import android.app.Application;
import android.util.Log;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public abstract class CommPlatformManager<T extends CheckInitSDK> {

    private static final String TAG = "CommPlatformManager";

    private final Map<PlatformConstants, Class<? extends T>> platformClasses =
            new EnumMap<>(PlatformConstants.class);

    private final List<T> platforms = new ArrayList<>();

    protected CommPlatformManager() {
    }

    /** Class name template with two %s: the platform's package name and class prefix. */
    public abstract String getPath();

    /** The platforms to load. */
    public abstract PlatformConstants[] getPlatforms();

    protected abstract InitCallback initCallback();

    protected abstract FunctionConstants getFunctionConstants();

    /** Registers the class to load for a platform instead of the one getPath() names. */
    public void addPlatformClass(PlatformConstants platform, Class<? extends T> platformClass) {
        platformClasses.put(platform, platformClass);
    }

    /**
     * Creates each platform of getPlatforms() (the registered class, else the one getPath()
     * names), calls its appInit and reports the result through initCallback(). A platform whose
     * class cannot be loaded is left out.
     */
    public void appInit(CommonConfig config, Application application) {
        platforms.clear();
        InitCallback callback = initCallback();
        for (PlatformConstants platform : getPlatforms()) {
            T fun;
            try {
                fun = newPlatform(platform);
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, "cannot create platform " + platform + ": " + e);
                callback.onInitFailed(getFunctionConstants(), platform, e.toString());
                continue;
            }
            platforms.add(fun);
            fun.appInit(config, application);
            if (fun.checkInitFail("appInit")) {
                callback.onInitFailed(getFunctionConstants(), platform, "appInit failed");
            } else {
                callback.onInitSucceed(getFunctionConstants(), platform);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private T newPlatform(PlatformConstants platform) throws ReflectiveOperationException {
        Class<?> cls = platformClasses.get(platform);
        if (cls == null) {
            cls = Class.forName(String.format(getPath(), platform.getPackageName(), platform.getClassPrefix()));
        }
        return (T) cls.getDeclaredConstructor().newInstance();
    }

    /** The loaded platforms. */
    public List<T> getAllPlatform() {
        return platforms;
    }

    /** The loaded platform whose getPlatform() is the given one; null when none is. */
    public T findPlatform(PlatformConstants platform) {
        for (T fun : platforms) {
            if (fun.getPlatform() == platform) {
                return fun;
            }
        }
        return null;
    }

    /** Receives the init result of each loaded platform. */
    public interface InitCallback {
        void onInitSucceed(FunctionConstants function, PlatformConstants platform);

        void onInitFailed(FunctionConstants function, PlatformConstants platform, String msg);
    }
}
