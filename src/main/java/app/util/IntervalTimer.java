/*
 * Runs a repeating RxJava interval and forwards each tick to a listener on the Android main
 * thread. The method returns nothing, so the Disposable passed to TickListener.onSubscribe is the
 * only handle for stopping the timer.
 */
package app.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class IntervalTimer {

    public static void subscribeInterval(long time, final TickListener listener) {
        // The first tick arrives one period after subscribing, on RxJava's computation scheduler;
        // observeOn moves delivery to the main thread.
        Observable.interval(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (listener != null)
                            listener.onSubscribe(d);
                    }

                    @Override
                    public void onNext(Long value) {
                        if (listener != null) {
                            listener.onTick(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface TickListener {
        /**
         * Receives the tick index 0, 1, 2 and so on, not a time value.
         */
        void onTick(long time);

        void onSubscribe(Disposable subscribe);
    }
}
