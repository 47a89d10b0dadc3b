/*
 * Wraps a CompletableSource with side-effect callbacks for subscription, completion, error,
 * termination, after-termination and dispose. Only onError and onComplete come from the
 * constructor; the others are no-op actions. DoOnObserver sits between the source and downstream,
 * runs the callbacks around each signal and hands itself downstream as the disposable, so
 * disposing runs onDispose first. When the onSubscribe callback fails, upstream is set to
 * DISPOSED, and later signals from the source are then dropped or sent to RxJavaPlugins.
 */
package rx.operators;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

public final class DoOnCompletable extends Completable {
    public final Action onAfterTerminate;
    public final Action onComplete;
    public final Consumer<? super Throwable> onError;
    public final Consumer<? super Disposable> onSubscribe;
    public final Action onTerminate;
    public final Action onDispose = Functions.EMPTY_ACTION;
    public final CompletableSource source;

    /**
     * The raw consumer becomes the onError callback and the action the onComplete callback.
     */
    public DoOnCompletable(CompletableSource completableSource, Consumer consumer, Action action) {
        Consumer<Object> emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        this.source = completableSource;
        this.onSubscribe = emptyConsumer;
        this.onError = consumer;
        this.onComplete = action;
        this.onTerminate = emptyAction;
        this.onAfterTerminate = emptyAction;
    }

    @Override // io.reactivex.Completable
    public final void subscribeActual(CompletableObserver completableObserver) {
        DoOnObserver doOnObserver = new DoOnObserver(completableObserver);
        this.source.subscribe(doOnObserver);
    }

    public final class DoOnObserver implements CompletableObserver, Disposable {
        public final CompletableObserver downstream;
        public Disposable upstream;

        public DoOnObserver(CompletableObserver completableObserver) {
            this.downstream = completableObserver;
        }

        @Override // io.reactivex.CompletableObserver
        public final void onComplete() {
            CompletableObserver completableObserver = this.downstream;
            DoOnCompletable doOnCompletable = DoOnCompletable.this;
            Disposable disposable = this.upstream;
            Disposable disposed = DisposableHelper.DISPOSED;
            // DISPOSED here means the onSubscribe callback failed and downstream already got an
            // error, so a late completion is dropped.
            if (disposable == disposed) {
                return;
            }
            try {
                // If either callback throws, downstream receives that error instead of completion
                // and onAfterTerminate does not run.
                doOnCompletable.onComplete.run();
                doOnCompletable.onTerminate.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                completableObserver.onError(th);
                return;
            }
            completableObserver.onComplete();
            // onAfterTerminate runs after downstream is told; its failure can no longer reach
            // downstream, so it goes to RxJavaPlugins.onError.
            try {
                doOnCompletable.onAfterTerminate.run();
            } catch (Throwable afterError) {
                Exceptions.throwIfFatal(afterError);
                RxJavaPlugins.onError(afterError);
            }
        }

        @Override // io.reactivex.CompletableObserver
        public final void onSubscribe(Disposable disposable) {
            CompletableObserver completableObserver = this.downstream;
            try {
                DoOnCompletable.this.onSubscribe.accept(disposable);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                // The source is cancelled and downstream still gets a disposable before the error,
                // so the onSubscribe-first order holds.
                disposable.dispose();
                this.upstream = DisposableHelper.DISPOSED;
                completableObserver.onSubscribe(EmptyDisposable.INSTANCE);
                completableObserver.onError(th);
                return;
            }
            // validate rejects a second onSubscribe when upstream is already set, disposing the
            // new one.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // Passing this object rather than the upstream makes downstream disposal run
                // onDispose.
                completableObserver.onSubscribe(this);
            }
        }

        @Override // io.reactivex.CompletableObserver
        public final void onError(Throwable th) {
            CompletableObserver completableObserver = this.downstream;
            DoOnCompletable doOnCompletable = DoOnCompletable.this;
            Disposable disposable = this.upstream;
            Disposable disposed = DisposableHelper.DISPOSED;
            if (disposable == disposed) {
                // Downstream has already terminated on this path, so the error goes to the global
                // handler.
                RxJavaPlugins.onError(th);
                return;
            }
            try {
                doOnCompletable.onError.accept(th);
                doOnCompletable.onTerminate.run();
            } catch (Throwable callbackError) {
                Exceptions.throwIfFatal(callbackError);
                // A failing callback does not hide the original error: downstream gets a
                // CompositeException of both, original first.
                th = new CompositeException(th, callbackError);
            }
            completableObserver.onError(th);
            try {
                doOnCompletable.onAfterTerminate.run();
            } catch (Throwable afterError) {
                Exceptions.throwIfFatal(afterError);
                RxJavaPlugins.onError(afterError);
            }
        }

        @Override // io.reactivex.disposables.Disposable
        public final void dispose() {
            try {
                DoOnCompletable.this.onDispose.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
            }
            // Upstream is disposed even when onDispose throws.
            this.upstream.dispose();
        }

        @Override // io.reactivex.disposables.Disposable
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
