/*
 * Runs the sources strictly one after another: each is subscribed only after the previous one
 * completes, downstream completes after the last, and the first error is forwarded and stops the
 * chain. ConcatRunner is both the observer of every inner source and the loop that subscribes
 * them. Its SequentialDisposable holds the running source's disposable, so disposing downstream
 * cancels whichever source is active.
 */
package rx.operators;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

public final class ConcatCompletable extends Completable {
    public final CompletableSource[] sources;

    public ConcatCompletable(CompletableSource[] completableSourceArr) {
        this.sources = completableSourceArr;
    }

    @Override // io.reactivex.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        ConcatRunner concatRunner = new ConcatRunner(completableObserver, this.sources);
        // Downstream receives the disposable before any source is subscribed, so it can cancel
        // from the start.
        completableObserver.onSubscribe(concatRunner.disposables);
        concatRunner.drain();
    }

    public static final class ConcatRunner extends AtomicInteger implements CompletableObserver {
        public final SequentialDisposable disposables;
        public final CompletableObserver downstream;
        public final CompletableSource[] sources;
        /**
         * Index of the next source to subscribe; only changed inside drain's loop, which runs on
         * one thread at a time.
         */
        public int index;

        @Override // io.reactivex.CompletableObserver
        public final void onError(Throwable th) {
            // No further source is subscribed after an error, because drain is not called again.
            this.downstream.onError(th);
        }

        @Override // io.reactivex.CompletableObserver
        public final void onSubscribe(Disposable disposable) {
            SequentialDisposable sequentialDisposable = this.disposables;
            // Swaps in the new inner source's disposable, disposing the finished one it replaces.
            DisposableHelper.set(sequentialDisposable, disposable);
        }

        public ConcatRunner(CompletableObserver completableObserver, CompletableSource[] completableSourceArr) {
            this.downstream = completableObserver;
            this.sources = completableSourceArr;
            this.disposables = new SequentialDisposable();
        }

        @Override // io.reactivex.CompletableObserver
        public final void onComplete() {
            drain();
        }

        // Subscribes to the sources one after another; the counter keeps re-entrant calls from recursing.
        public final void drain() {
            SequentialDisposable sequentialDisposable = this.disposables;
            // A nonzero count means a drain loop is already running; the increment makes that loop
            // run once more. If a source completes inside its own subscribe call, the nested drain
            // bumps the count from 1 to 2 and returns; the outer loop's decrement leaves 1 and it
            // subscribes the next source, so the stack does not grow.
            if (sequentialDisposable.isDisposed() || getAndIncrement() != 0) {
                return;
            }
            CompletableSource[] completableSourceArr = this.sources;
            do {
                if (sequentialDisposable.isDisposed()) {
                    return;
                }
                int i = this.index;
                this.index = i + 1;
                // i equal to the length means every source has completed; an empty array completes
                // downstream at once.
                if (i == completableSourceArr.length) {
                    this.downstream.onComplete();
                    return;
                } else {
                    completableSourceArr[i].subscribe(this);
                }
            } while (decrementAndGet() != 0);
        }
    }
}
