package rx.operators;

import disposal.EmptyDisposable;
import reactive.Completable;
import reactive.CompletableObserver;

public final class EmptyCompletable extends Completable {
    public static final EmptyCompletable EMPTY = new EmptyCompletable();

    @Override // reactive.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        // Signals completion straight after subscription without doing any work.
        completableObserver.onSubscribe(EmptyDisposable.INSTANCE);
        completableObserver.onComplete();
    }
}
