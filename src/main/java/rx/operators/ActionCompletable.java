package rx.operators;

import androidx.activity.n;

import disposables.CallbackDisposable;
import functions.Action;
import internal.Functions;
import reactive.Completable;
import reactive.CompletableObserver;

/**
 * Runs the action on subscribe and maps its outcome to completion or error.
 */
public final class ActionCompletable extends Completable {
    public final Action action;

    public ActionCompletable(Action action) {
        this.action = action;
    }

    @Override // reactive.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        Functions.EmptyRunnable emptyRunnable = Functions.EMPTY_RUNNABLE;
        CallbackDisposable callbackDisposable = new CallbackDisposable(emptyRunnable);
        // The disposable is handed over first so downstream can dispose while the action runs.
        completableObserver.onSubscribe(callbackDisposable);
        try {
            this.action.run();
        } catch (Throwable th) {
            n.j(th);
            // Once disposed, the action's failure is dropped rather than delivered.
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
