/*
 * Keeps a process-wide map from a service class to its registered instance. ServiceInitializer
 * objects fill it during init, and getService reads it back; the ConcurrentHashMap lets
 * registration and lookup run on different threads.
 */
package app.toutiao;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {

    private static Context appContext;
    /**
     * Registering under an existing key replaces the earlier instance.
     */
    private static Map<Class, Service> services = new ConcurrentHashMap<>();

    public static <T extends Service> void registerService(Class<T> serviceKey, Service service) {
        // Null services are skipped, so getService returns null for any key never registered with
        // a real instance.
        if (service != null) {
            services.put(serviceKey, service);
        }
    }

    public static <T extends Service, W extends ServiceFactory<T>> T createService(Context context, W factory) {
        return factory.createService(context);
    }

    public static <T extends Service> T getService(Class<T> serviceKey) {
        // This is an unchecked cast, so the caller's key type decides T.
        return (T) services.get(serviceKey);
    }

    /**
     * Stores the context first, then runs the initializers in argument order.
     */
    public static <T extends ServiceInitializer> void init(Context appContext, T... initializers) {
        ServiceRegistry.appContext = appContext;
        if (null != initializers) {
            for (T t : initializers) {
                t.init(appContext);
            }
        }
    }
}
