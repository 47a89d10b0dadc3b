package app.di;

import javax.inject.Provider;

/**
 * Caches the first value the delegate returns and gives that same value to every later get() call.
 * It uses double-checked locking on a volatile field.
 */
public final class ScopedProvider<T> implements Provider<T> {

    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> provider;
    public volatile Object instance = UNINITIALIZED;

    public ScopedProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
    @Override
    public final T get() {
        // The volatile field is read once so that, after the value is set, callers skip the lock
        // entirely.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // A nested get() during provider.get() may already have stored a value
                    Object current = instance;
                    // A recursive call that returned the very same object is accepted; only a
                    // different object fails.
                    if (current != UNINITIALIZED && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    instance = result;

                    // Null out the reference to the provider. We are never going to need it again, so we
                    // can make it eligible for GC.
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    /**
     * An already scoped provider is returned unchanged instead of being wrapped in a second cache.
     */
    public static <P extends Provider<T>, T> Provider<T> scope(P delegate) {
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider<>(delegate);
    }
}
