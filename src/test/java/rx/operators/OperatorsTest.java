/*
 * Plain JUnit tests of the Completable operators in rx.operators, run through RxJava 2's
 * TestObserver. They cover running an action or callable, concatenation, side-effect callbacks and
 * resuming after errors. Each operator is checked for completion, the error it emits and, with a
 * CompletableSubject as a controllable source, when upstream is subscribed and whether dispose
 * reaches it. Where both an original error and a callback error occur, the tests expect a
 * CompositeException with the errors in a set order.
 */
package rx.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.CompletableSource;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.CompletableSubject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OperatorsTest {

    /**
     * One shared instance is used because assertError(Throwable) compares with equals, which for
     * IllegalStateException is identity.
     */
    private static final IllegalStateException BOOM = new IllegalStateException("boom");

    private static ActionCompletable failing() {
        return new ActionCompletable(() -> { throw BOOM; });
    }

    /**
     * Wraps a source with a no-op error consumer and a no-op action, so only the wrapped
     * operator's own behaviour shows.
     */
    private static DoOnCompletable plain(CompletableSource source) {
        return new DoOnCompletable(source, Functions.emptyConsumer(), Functions.EMPTY_ACTION);
    }

    /**
     * Fails unless the single error is a CompositeException, then returns its inner errors in the
     * order they were added.
     */
    private static List<Throwable> compositeErrors(TestObserver<Void> to) {
        to.assertError(CompositeException.class);
        return ((CompositeException) to.errors().get(0)).getExceptions();
    }

    /** Disposing the observer unsubscribes it from the subject. */
    private static void assertDisposeReaches(TestObserver<Void> to, CompletableSubject subject) {
        assertTrue(subject.hasObservers());
        to.dispose();
        assertFalse(subject.hasObservers());
    }

    @Test
    public void actionAndCallableSignalOutcomeUnlessDisposed() {
        List<String> calls = new ArrayList<>();
        new ActionCompletable(() -> calls.add("action")).test().assertComplete();
        failing().test().assertError(BOOM);
        new CallableCompletable(() -> calls.add("callable")).test().assertComplete().assertNoErrors();
        new CallableCompletable(() -> { throw BOOM; }).test().assertError(BOOM);
        assertEquals(List.of("action", "callable"), calls);

        // Disposed while running: neither completion nor the failure reaches downstream.
        TestObserver<Void> to = new TestObserver<>();
        // The action disposes the observer while it runs, and the later completion is then
        // dropped.
        new ActionCompletable(to::dispose).subscribe(to);
        to.assertNotComplete().assertNoErrors();
        TestObserver<Void> to2 = new TestObserver<>();
        // The callable disposes before throwing, and BOOM is then not delivered downstream.
        new CallableCompletable(() -> { to2.dispose(); throw BOOM; }).subscribe(to2);
        to2.assertNotComplete().assertNoErrors();
    }

    @Test
    public void concatRunsInOrderAndStopsAtError() {
        List<Integer> order = new ArrayList<>();
        new ConcatCompletable(new CompletableSource[]{
                new ActionCompletable(() -> order.add(1)),
                new ActionCompletable(() -> order.add(2))}).test().assertComplete();
        assertEquals(List.of(1, 2), order);

        // The first source fails, so the second action never runs and order stays [1, 2].
        new ConcatCompletable(new CompletableSource[]{failing(), new ActionCompletable(() -> order.add(3))})
                .test().assertError(BOOM).assertNotComplete();
        assertEquals(List.of(1, 2), order);

        // The next source is subscribed only after the previous completed; dispose reaches it.
        CompletableSubject first = CompletableSubject.create();
        CompletableSubject second = CompletableSubject.create();
        TestObserver<Void> to = new ConcatCompletable(new CompletableSource[]{first, second}).test();
        // The second source has no observer until the first completes. After that, the concat is
        // still not complete because the second is pending.
        assertFalse(second.hasObservers());
        first.onComplete();
        to.assertNotComplete();
        assertDisposeReaches(to, second);
    }

    @Test
    public void doOnRunsCallbacksAndTurnsTheirFailuresIntoErrors() {
        List<Object> seen = new ArrayList<>();
        Consumer<Throwable> record = seen::add;
        Action recordComplete = () -> seen.add("complete");
        new DoOnCompletable(EmptyCompletable.EMPTY, record, recordComplete).test().assertComplete();
        new DoOnCompletable(failing(), record, recordComplete).test().assertError(BOOM);
        // Each callback runs on its own signal: "complete" for the empty source, then BOOM for the
        // failing one.
        assertEquals(List.of("complete", BOOM), seen);

        IllegalArgumentException callbackError = new IllegalArgumentException();
        // An onComplete callback that throws turns completion into that error.
        new DoOnCompletable(EmptyCompletable.EMPTY, record, () -> { throw callbackError; })
                .test().assertError(callbackError).assertNotComplete();

        // A failing onError keeps the original error, first.
        assertEquals(List.of(BOOM, callbackError),
                compositeErrors(new DoOnCompletable(failing(), t -> { throw callbackError; }, recordComplete).test()));

        CompletableSubject subject = CompletableSubject.create();
        assertDisposeReaches(plain(subject).test(), subject);
    }

    @Test
    public void onErrorResumeCompletesOnAnyError() {
        // Any upstream error becomes completion, and plain completion passes through unchanged.
        new OnErrorResumeCompletable(plain(failing())).test().assertComplete().assertNoErrors();
        new OnErrorResumeCompletable(plain(EmptyCompletable.EMPTY)).test().assertComplete();
    }

    @Test
    public void resumeSwitchesToFallback() {
        DoOnCompletable failing = plain(failing());
        List<Throwable> given = new ArrayList<>();
        // The function receives BOOM exactly once, and the EMPTY fallback it returns completes the
        // result.
        new ResumeCompletable(failing, t -> { given.add(t); return EmptyCompletable.EMPTY; }).test().assertComplete();
        assertEquals(List.of(BOOM), given);
        // On success the function is never called; a call would throw AssertionError.
        new ResumeCompletable(plain(EmptyCompletable.EMPTY), t -> { throw new AssertionError(); })
                .test().assertComplete();

        // The fallback's own error is not resumed again.
        IllegalArgumentException second = new IllegalArgumentException();
        // An error from the fallback is passed on as is, and the function is not called again.
        new ResumeCompletable(failing, t -> new ActionCompletable(() -> { throw second; })).test().assertError(second);

        // A throwing function: both errors, the function's first.
        assertEquals(List.of(second, BOOM),
                compositeErrors(new ResumeCompletable(failing, t -> { throw second; }).test()));

        // A null fallback becomes a NullPointerException whose cause is BOOM.
        TestObserver<Void> nul = new ResumeCompletable(failing, t -> null).test();
        nul.assertError(NullPointerException.class);
        assertSame(BOOM, nul.errors().get(0).getCause());

        CompletableSubject fallback = CompletableSubject.create();
        // After the switch, disposing the observer also unsubscribes it from the fallback.
        assertDisposeReaches(new ResumeCompletable(failing, t -> fallback).test(), fallback);
    }
}
