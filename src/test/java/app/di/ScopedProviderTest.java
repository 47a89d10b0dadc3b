/*
 * Checks ScopedProvider's caching. The wrapped provider runs only once, and every later get
 * returns that first value. Scoping an already scoped provider hands back the same instance. A
 * wrapped provider that calls get on itself must come back with the same object as the outer call,
 * or get throws IllegalStateException.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

public class ScopedProviderTest {

    @Test
    public void cachesTheFirstValue() {
        AtomicInteger calls = new AtomicInteger();
        // Each run of the lambda counts up, so a "v2" would show that the value was not cached.
        Provider<Object> scoped = ScopedProvider.scope(() -> "v" + calls.incrementAndGet());
        assertEquals("v1", scoped.get());
        assertEquals("v1", scoped.get());
        assertEquals(1, calls.get());
        // Scoping again returns the same provider, not a second cache.
        assertSame(scoped, ScopedProvider.scope(scoped));
    }

    @Test
    public void recursiveCallMustReturnTheSameObject() {
        Object same = new Object();
        // The array lets the lambda reach the provider it is built into, so its first run can call
        // get on it once.
        Provider<Object>[] holder = new Provider[1];
        AtomicInteger depth = new AtomicInteger();
        holder[0] = new ScopedProvider<>(() -> {
            if (depth.incrementAndGet() == 1) {
                holder[0].get();
            }
            return same;
        });
        assertSame(same, holder[0].get());

        AtomicInteger depth2 = new AtomicInteger();
        holder[0] = new ScopedProvider<>(() -> {
            if (depth2.incrementAndGet() == 1) {
                holder[0].get();
            }
            // A new object from each run makes the inner and outer results differ.
            return new Object();
        });
        try {
            holder[0].get();
            fail("expected IllegalStateException");
        } catch (IllegalStateException expected) {
            // a recursive call that returned another object
        }
    }
}
