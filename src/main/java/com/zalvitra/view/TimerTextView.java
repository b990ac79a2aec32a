/*
 * Shows elapsed time as minutes and seconds in a text view, updated once a second between
 * startTimer and stopTimer.
 */
package com.zalvitra.view;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

public class TimerTextView extends AppCompatTextView {
    private Disposable timerDisposable;

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // A second start while running is ignored, so ticks never stack.
        if (timerDisposable == null) {
            timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(seconds -> {
                        // The first tick, value 0, arrives after one second. Value 125 gives 2
                        // minutes and 5 seconds, shown as "02:05". Minutes are not capped, so 6000
                        // shows "100:00".
                        long minutes = seconds / 60;
                        seconds -= minutes * 60;
                        long finalSeconds = seconds;
                        // post moves the update onto the view's UI thread, because the interval
                        // does not emit on it.
                        post(() -> setText(String.format(Locale.ENGLISH, "%02d:%02d", minutes, finalSeconds)));
                    });
        }
    }

    public void stopTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // Clearing the field lets a later startTimer subscribe again, counting from 00:00.
        timerDisposable = null;
    }
}
