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

    private static final IllegalStateException BOOM = new IllegalStateException("boom");

    private static DoOnCompletable plain(CompletableSource source) {
        return new DoOnCompletable(source, Functions.emptyConsumer(), Functions.EMPTY_ACTION);
    }

    @Test
    public void actionAndCallableSignalOutcomeUnlessDisposed() {
        List<String> calls = new ArrayList<>();
        new ActionCompletable(() -> calls.add("action")).test().assertComplete();
        new ActionCompletable(() -> { throw BOOM; }).test().assertError(BOOM);
        new CallableCompletable(() -> calls.add("callable")).test().assertComplete().assertNoErrors();
        new CallableCompletable(() -> { throw BOOM; }).test().assertError(BOOM);
        assertEquals(List.of("action", "callable"), calls);

        // Disposed while running: neither completion nor the failure reaches downstream.
        TestObserver<Void> to = new TestObserver<>();
        new ActionCompletable(to::dispose).subscribe(to);
        to.assertNotComplete().assertNoErrors();
        TestObserver<Void> to2 = new TestObserver<>();
        new CallableCompletable(() -> { to2.dispose(); throw BOOM; }).subscribe(to2);
        to2.assertNotComplete().assertNoErrors();
    }

    @Test
    public void emptyCompletesAtOnce() {
        EmptyCompletable.EMPTY.test().assertSubscribed().assertComplete().assertNoErrors();
    }

    @Test
    public void concatRunsInOrderAndStopsAtError() {
        List<Integer> order = new ArrayList<>();
        new ConcatSubscriber(new CompletableSource[]{
                new ActionCompletable(() -> order.add(1)),
                new ActionCompletable(() -> order.add(2)),
                new ActionCompletable(() -> order.add(3))}).test().assertComplete();
        assertEquals(List.of(1, 2, 3), order);
        new ConcatSubscriber(new CompletableSource[0]).test().assertComplete();

        order.clear();
        new ConcatSubscriber(new CompletableSource[]{
                new ActionCompletable(() -> order.add(1)),
                new ActionCompletable(() -> { throw BOOM; }),
                new ActionCompletable(() -> order.add(3))}).test().assertError(BOOM).assertNotComplete();
        assertEquals(List.of(1), order);

        // The next source is subscribed only after the previous completed; dispose reaches it.
        CompletableSubject first = CompletableSubject.create();
        CompletableSubject second = CompletableSubject.create();
        TestObserver<Void> to = new ConcatSubscriber(new CompletableSource[]{first, second}).test();
        assertFalse(second.hasObservers());
        first.onComplete();
        assertTrue(second.hasObservers());
        to.assertNotComplete();
        to.dispose();
        assertFalse(second.hasObservers());
    }

    @Test
    public void doOnRunsCallbacksAndTurnsTheirFailuresIntoErrors() {
        List<Object> seen = new ArrayList<>();
        Consumer<Throwable> record = seen::add;
        Action recordComplete = () -> seen.add("complete");
        new DoOnCompletable(EmptyCompletable.EMPTY, record, recordComplete).test().assertComplete();
        new DoOnCompletable(new ActionCompletable(() -> { throw BOOM; }), record, recordComplete)
                .test().assertError(BOOM);
        assertEquals(List.of("complete", BOOM), seen);

        // A failing onComplete becomes the error.
        IllegalArgumentException callbackError = new IllegalArgumentException();
        new DoOnCompletable(EmptyCompletable.EMPTY, record, () -> { throw callbackError; })
                .test().assertError(callbackError).assertNotComplete();

        // A failing onError keeps the original error, first.
        TestObserver<Void> to = new DoOnCompletable(new ActionCompletable(() -> { throw BOOM; }),
                t -> { throw callbackError; }, recordComplete).test();
        to.assertError(CompositeException.class);
        assertEquals(List.of(BOOM, callbackError),
                ((CompositeException) to.errors().get(0)).getExceptions());

        // Disposing downstream disposes upstream.
        CompletableSubject subject = CompletableSubject.create();
        TestObserver<Void> disposed = plain(subject).test();
        assertTrue(subject.hasObservers());
        disposed.dispose();
        assertFalse(subject.hasObservers());
    }

    @Test
    public void onErrorResumeCompletesOnAnyError() {
        new OnErrorResumeCompletable(plain(new ActionCompletable(() -> { throw BOOM; })))
                .test().assertComplete().assertNoErrors();
        new OnErrorResumeCompletable(plain(EmptyCompletable.EMPTY)).test().assertComplete();
    }

    @Test
    public void resumeSwitchesToFallback() {
        DoOnCompletable failing = plain(new ActionCompletable(() -> { throw BOOM; }));
        List<Throwable> given = new ArrayList<>();
        new ResumeCompletable(failing, t -> { given.add(t); return EmptyCompletable.EMPTY; })
                .test().assertComplete();
        assertEquals(List.of(BOOM), given);
        new ResumeCompletable(plain(EmptyCompletable.EMPTY), t -> { throw new AssertionError(); })
                .test().assertComplete();

        // The fallback's own error is not resumed again.
        IllegalArgumentException second = new IllegalArgumentException();
        new ResumeCompletable(failing, t -> new ActionCompletable(() -> { throw second; }))
                .test().assertError(second);

        // A throwing function: both errors, the function's first.
        TestObserver<Void> to = new ResumeCompletable(failing, t -> { throw second; }).test();
        to.assertError(CompositeException.class);
        assertEquals(List.of(second, BOOM), ((CompositeException) to.errors().get(0)).getExceptions());

        // A null fallback: NullPointerException caused by the original error.
        TestObserver<Void> nul = new ResumeCompletable(failing, t -> null).test();
        nul.assertError(NullPointerException.class);
        assertSame(BOOM, nul.errors().get(0).getCause());

        // Disposing after the switch cancels the fallback.
        CompletableSubject fallback = CompletableSubject.create();
        TestObserver<Void> switched = new ResumeCompletable(failing, t -> fallback).test();
        assertTrue(fallback.hasObservers());
        switched.dispose();
        assertFalse(fallback.hasObservers());
    }
}
