/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * A module registration: route, class, single instance or not.
 */
package com.q1.sdk.module.annotation;

public class ModuleMeta {

    private final String route;
    private final Class<?> moduleClass;
    private final boolean singleton;

    private ModuleMeta(String route, Class<?> moduleClass, boolean singleton) {
        this.route = route;
        this.moduleClass = moduleClass;
        this.singleton = singleton;
    }

    public static ModuleMeta builderModuleMeta(String route, Class<?> moduleClass, boolean singleton) {
        return new ModuleMeta(route, moduleClass, singleton);
    }

    public String getRoute() {
        return route;
    }

    public Class<?> getModuleClass() {
        return moduleClass;
    }

    public boolean isSingleton() {
        return singleton;
    }
}
