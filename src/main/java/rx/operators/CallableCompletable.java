package rx.operators;

import androidx.activity.n;

import java.util.concurrent.Callable;

import disposables.CallbackDisposable;
import internal.Functions;
import reactive.Completable;
import reactive.CompletableObserver;
import tasks.CallableTask;

/**
 * Calls the callable on subscribe and ignores its return value. Only success or failure is
 * signalled.
 */
public final class CallableCompletable extends Completable {
    public final Callable<?> callable;

    public CallableCompletable(CallableTask callableTask) {
        this.callable = callableTask;
    }

    @Override // reactive.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        Functions.EmptyRunnable emptyRunnable = Functions.EMPTY_RUNNABLE;
        CallbackDisposable callbackDisposable = new CallbackDisposable(emptyRunnable);
        // Downstream can dispose during the call. Any later signal is then suppressed.
        completableObserver.onSubscribe(callbackDisposable);
        try {
            this.callable.call();
        } catch (Throwable th) {
            n.j(th);
            // After disposal the thrown error is not delivered.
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
