/*
 * Creates the app's startup components once per process and caches them. a() reads the meta-data
 * of the InitializationProvider entry, and b() picks the classes to register. Each of those
 * classes is created through d(), which first creates its dependencies recursively and stores
 * every result in the cache. c() and f() return a cached component or create it on demand under
 * the shared lock. e() hands out the single instance, built from the application context.
 */
package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.tracing.Trace;

public final class a_2 {
    /**
     * The shared instance; volatile so the double-checked creation in e() publishes a fully built
     * object.
     */
    private static volatile a_2 d;
    /**
     * Lock guarding creation of the singleton and every lookup through c().
     */
    private static final Object e = new Object();
    /**
     * The application context, so the singleton never keeps a shorter-lived context such as an
     * activity.
     */
    final Context c;
    /**
     * Classes discovered in the manifest meta-data; g() answers membership from this set only.
     */
    final Set b;
    /**
     * Cache from component class to created object; having a key means that component is finished.
     */
    final Map a;

    a_2(Context context) {
        this.c = context.getApplicationContext();
        this.b = new HashSet();
        this.a = new HashMap();
    }

    // Creates the component after its dependencies; the set holds components still being created, to detect cycles.
    private Object d(Class cls, Set set) {
        Object obj;
        boolean tracing = Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Example: A depends on B and B depends on A. The set grows to {A, B}, then the nested
            // call for A finds A and throws.
            if (set.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.a.containsKey(cls)) {
                set.add(cls);
                try {
                    // Needs a no-argument constructor; any reflection failure is caught below and
                    // rethrown as StartupException.
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class dependency = (Class) it.next();
                            if (!this.a.containsKey(dependency)) {
                                // The same set is passed down, so it holds exactly the chain of
                                // components currently being built.
                                d(dependency, set);
                            }
                        }
                    }
                    Object created = initializer.create(this.c);
                    // Removed only after create succeeds, so the set keeps holding just the
                    // classes still in progress.
                    set.remove(cls);
                    this.a.put(cls, created);
                    obj = created;
                } catch (Throwable exception) {
                    // Any failure, including a cycle error thrown by a nested call, reaches
                    // callers as StartupException, possibly wrapped once per level.
                    throw new StartupException(exception);
                }
            } else {
                obj = this.a.get(cls);
            }
            return obj;
        } finally {
            Trace.endSection();
        }
    }

    public static a_2 e(Context context) {
        // The first check skips locking once the instance exists; the second stops two racing
        // threads from both creating it.
        if (d == null) {
            synchronized (e) {
                if (d == null) {
                    d = new a_2(context);
                }
            }
        }
        return d;
    }

    void a() {
        try {
            Trace.beginSection("Startup");
            PackageManager packageManager = this.c.getPackageManager();
            ComponentName componentName = new ComponentName(this.c.getPackageName(), InitializationProvider.class.getName());
            // Flag 128 is PackageManager.GET_META_DATA. A provider without meta-data yields null,
            // which b() ignores.
            b(packageManager.getProviderInfo(componentName, 128).metaData);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            Trace.endSection();
        }
    }

    // Meta-data keys whose value equals the startup marker string name the component classes to create.
    void b(Bundle bundle) {
        String string = this.c.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                for (String key : bundle.keySet()) {
                    if (string.equals(bundle.getString(key, null))) {
                        // An unknown class name throws StartupException; a class that does not
                        // implement Initializer is skipped without error.
                        Class<?> cls = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.b.add(cls);
                        }
                    }
                }
                // Creates every registered class, including any added by earlier calls; those
                // already in the cache return at once.
                Iterator it = this.b.iterator();
                while (it.hasNext()) {
                    d((Class) it.next(), hashSet);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    /**
     * The lock makes a lookup and any resulting creation atomic with respect to other c() calls.
     * Each miss starts cycle detection with a fresh set.
     */
    Object c(Class cls) {
        synchronized (e) {
            Object obj = this.a.get(cls);
            if (obj != null) {
                return obj;
            }
            return d(cls, new HashSet());
        }
    }

    public Object f(Class cls) {
        return c(cls);
    }

    /**
     * True only for classes listed in the meta-data, not for ones created merely as dependencies
     * or through f().
     */
    public boolean g(Class cls) {
        return this.b.contains(cls);
    }
}
