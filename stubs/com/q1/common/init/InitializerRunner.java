/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Runs the host's initializers at application start, each after its dependencies.
 */
package com.q1.common.init;

import android.content.Context;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InitializerRunner {

    private InitializerRunner() {
    }

    /**
     * Creates each given initializer once, after the initializers its dependencies() names
     * (recursively). Returns each created initializer's result by class, in creation order.
     */
    @SafeVarargs
    public static Map<Class<?>, Object> run(Context context, Class<? extends Initializer<?>>... initializers) {
        Map<Class<?>, Object> results = new LinkedHashMap<>();
        for (Class<? extends Initializer<?>> initializer : initializers) {
            run(context, initializer, results, new HashSet<>());
        }
        return results;
    }

    private static void run(Context context, Class<? extends Initializer<?>> cls,
                            Map<Class<?>, Object> results, Set<Class<?>> path) {
        if (results.containsKey(cls)) {
            return;
        }
        if (!path.add(cls)) {
            throw new IllegalStateException("initializer dependency cycle at " + cls.getName());
        }
        Initializer<?> initializer;
        try {
            initializer = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create initializer " + cls.getName(), e);
        }
        List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
        if (dependencies != null) {
            for (Class<? extends Initializer<?>> dependency : dependencies) {
                run(context, dependency, results, path);
            }
        }
        results.put(cls, initializer.create(context));
        path.remove(cls);
    }
}
