/*
 * Runs the Action synchronously on the subscribing thread when subscribed, then signals
 * completion, or the error it threw. The observer gets a disposable whose dispose does no work but
 * marks it disposed; once disposed, neither the completion nor the error is delivered.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public final class ActionCompletable extends Completable {
    public final Action action;

    public ActionCompletable(Action action) {
        this.action = action;
    }

    @Override // io.reactivex.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        Runnable emptyRunnable = Functions.EMPTY_RUNNABLE;
        Disposable callbackDisposable = Disposables.fromRunnable(emptyRunnable);
        completableObserver.onSubscribe(callbackDisposable);
        try {
            this.action.run();
        } catch (Throwable th) {
            // Fatal errors are rethrown rather than passed to the observer.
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
