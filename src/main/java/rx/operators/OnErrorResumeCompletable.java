/*
 * Turns errors from the wrapped DoOnCompletable into completion when the predicate accepts them.
 * The constructor fixes the predicate to alwaysTrue, so as built every error becomes a completion,
 * after DoOnCompletable's own onError callback has seen it. PredicateObserver forwards
 * subscription and completion unchanged.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

public final class OnErrorResumeCompletable extends Completable {
    public final CompletableSource source;
    public final Predicate<? super Throwable> predicate;

    public OnErrorResumeCompletable(DoOnCompletable doOnCompletable) {
        Predicate<Object> alwaysTrue = Functions.alwaysTrue();
        this.source = doOnCompletable;
        this.predicate = alwaysTrue;
    }

    @Override // io.reactivex.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        PredicateObserver predicateObserver = new PredicateObserver(completableObserver);
        this.source.subscribe(predicateObserver);
    }

    public final class PredicateObserver implements CompletableObserver {
        public final CompletableObserver downstream;

        public PredicateObserver(CompletableObserver completableObserver) {
            this.downstream = completableObserver;
        }

        @Override // io.reactivex.CompletableObserver
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override // io.reactivex.CompletableObserver
        public final void onSubscribe(Disposable disposable) {
            // Downstream gets the upstream disposable directly, so disposing it cancels the
            // wrapped source.
            this.downstream.onSubscribe(disposable);
        }

        @Override // io.reactivex.CompletableObserver
        public final void onError(Throwable th) {
            CompletableObserver completableObserver = this.downstream;
            boolean matches;
            try {
                matches = OnErrorResumeCompletable.this.predicate.test(th);
            } catch (Throwable predicateError) {
                Exceptions.throwIfFatal(predicateError);
                // If the predicate throws, downstream gets a CompositeException of the original
                // error and the predicate's error.
                completableObserver.onError(new CompositeException(th, predicateError));
                return;
            }
            if (matches) {
                completableObserver.onComplete();
            } else {
                // Reached only for errors the predicate rejects; these pass through unchanged.
                completableObserver.onError(th);
            }
        }
    }
}
