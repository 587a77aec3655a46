package com.solriza.sdey.tools;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 延时任务: timer runs the callback once on the main thread after the delay. The timers are
 * shared by the whole app, and cancel stops every one still pending.
 */
public class RxTimerUtil {
    private static final CompositeDisposable TIMERS = new CompositeDisposable();

    public interface IRxNext {
        void doNext(long number);
    }

    /**
     * @param milliseconds 延时毫秒数
     */
    public static void timer(long milliseconds, final IRxNext next) {
        final Disposable[] holder = new Disposable[1];
        Disposable disposable = Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (holder[0] != null) {
                        TIMERS.delete(holder[0]);
                    }
                })
                .subscribe(number -> {
                    if (next != null) {
                        next.doNext(number);
                    }
                }, CLogger::e);
        holder[0] = disposable;
        TIMERS.add(disposable);
        if (disposable.isDisposed()) {
            TIMERS.delete(disposable);
        }
    }

    /**
     * 取消所有未执行的任务
     */
    public static void cancel() {
        TIMERS.clear();
    }
}
