/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * The host's module registry.
 */
package com.q1.sdk.module.api;

import com.q1.sdk.module.annotation.ModuleMeta;

import java.util.HashMap;
import java.util.Map;

public final class QModuleApi {

    private static final Map<String, ModuleMeta> MODULES = new HashMap<>();
    private static final Map<String, Object> INSTANCES = new HashMap<>();

    private QModuleApi() {
    }

    public static synchronized void addModuleConfig(String className, ModuleMeta meta) {
        MODULES.put(className, meta);
        INSTANCES.remove(className);
    }

    /**
     * The module registered under the route: one instance for a single-instance registration, a
     * new one on each call otherwise. Null when no module has the route.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getModule(String route) {
        for (Map.Entry<String, ModuleMeta> entry : MODULES.entrySet()) {
            ModuleMeta meta = entry.getValue();
            if (!meta.getRoute().equals(route)) {
                continue;
            }
            Object module = meta.isSingleton() ? INSTANCES.get(entry.getKey()) : null;
            if (module == null) {
                try {
                    module = meta.getModuleClass().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create module " + entry.getKey(), e);
                }
                if (meta.isSingleton()) {
                    INSTANCES.put(entry.getKey(), module);
                }
            }
            return (T) module;
        }
        return null;
    }
}
