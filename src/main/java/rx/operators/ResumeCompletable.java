/*
 * Continues with a fallback source when the wrapped DoOnCompletable fails: resumeFunction maps the
 * error to a CompletableSource and that source's outcome becomes the result. Completion from the
 * first source passes straight through. One SequentialDisposable is handed downstream before
 * subscribing; it first holds the main source's disposable and later the fallback's, so disposing
 * downstream cancels whichever source is current.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Function;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

public final class ResumeCompletable extends Completable {
    public final Function<? super Throwable, ? extends CompletableSource> resumeFunction;
    public final CompletableSource source;

    public ResumeCompletable(DoOnCompletable doOnCompletable, Function<? super Throwable, ? extends CompletableSource> resumeFunction) {
        this.source = doOnCompletable;
        this.resumeFunction = resumeFunction;
    }

    @Override // io.reactivex.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        SequentialDisposable sequentialDisposable = new SequentialDisposable();
        completableObserver.onSubscribe(sequentialDisposable);
        ResumeObserver resumeObserver = new ResumeObserver(completableObserver, sequentialDisposable);
        this.source.subscribe(resumeObserver);
    }

    public final class ResumeObserver implements CompletableObserver {
        public final CompletableObserver downstream;
        public final SequentialDisposable serial;

        public ResumeObserver(CompletableObserver completableObserver, SequentialDisposable sequentialDisposable) {
            this.downstream = completableObserver;
            this.serial = sequentialDisposable;
        }

        @Override // io.reactivex.CompletableObserver
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override // io.reactivex.CompletableObserver
        public final void onSubscribe(Disposable disposable) {
            // replace does not dispose the previous content; the main source's disposable is later
            // swapped for the fallback's the same way.
            this.serial.replace(disposable);
        }

        @Override // io.reactivex.CompletableObserver
        public final void onError(Throwable th) {
            CompletableObserver completableObserver = this.downstream;
            CompletableSource next;
            try {
                next = ResumeCompletable.this.resumeFunction.apply(th);
            } catch (Throwable functionError) {
                Exceptions.throwIfFatal(functionError);
                // The function's failure comes first in the CompositeException, followed by the
                // original error.
                completableObserver.onError(new CompositeException(functionError, th));
                return;
            }
            if (next == null) {
                // A null fallback fails downstream with a NullPointerException whose cause is the
                // original error.
                NullPointerException nullPointerException = new NullPointerException("The CompletableConsumable returned is null");
                nullPointerException.initCause(th);
                completableObserver.onError(nullPointerException);
                return;
            }
            // Each error gets a new inner observer that shares this observer's downstream and
            // serial disposable.
            next.subscribe(new ResumeInnerObserver());
        }

        public final class ResumeInnerObserver implements CompletableObserver {
            @Override // io.reactivex.CompletableObserver
            public final void onComplete() {
                ResumeObserver.this.downstream.onComplete();
            }

            @Override // io.reactivex.CompletableObserver
            public final void onSubscribe(Disposable disposable) {
                ResumeObserver.this.serial.replace(disposable);
            }

            @Override // io.reactivex.CompletableObserver
            public final void onError(Throwable th) {
                // A failure of the fallback goes straight downstream; there is no second resume.
                ResumeObserver.this.downstream.onError(th);
            }
        }
    }
}
