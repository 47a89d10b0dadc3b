/*
 * Completes at once on subscribe and does no work; EMPTY is one shared instance, since the class
 * holds no state.
 */
package rx.operators;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public final class EmptyCompletable extends Completable {
    public static final EmptyCompletable EMPTY = new EmptyCompletable();

    @Override // io.reactivex.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        completableObserver.onSubscribe(EmptyDisposable.INSTANCE);
        completableObserver.onComplete();
    }
}
