/*
 * Calls the Callable synchronously on the subscribing thread when subscribed and signals
 * completion, or the error it threw. The observer gets a disposable that does no work on dispose;
 * if it is disposed before the call ends, neither signal is sent.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public final class CallableCompletable extends Completable {
    public final Callable<?> callable;

    public CallableCompletable(Callable<?> callableTask) {
        this.callable = callableTask;
    }

    @Override // io.reactivex.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        Runnable emptyRunnable = Functions.EMPTY_RUNNABLE;
        Disposable callbackDisposable = Disposables.fromRunnable(emptyRunnable);
        completableObserver.onSubscribe(callbackDisposable);
        try {
            // The returned value is discarded; only whether the call finished or threw matters.
            this.callable.call();
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            if (callbackDisposable.isDisposed()) {
                return;
            }
            completableObserver.onError(th);
            return;
        }
        if (!callbackDisposable.isDisposed()) {
            completableObserver.onComplete();
        }
    }
}
