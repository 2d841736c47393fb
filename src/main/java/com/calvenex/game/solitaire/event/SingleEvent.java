/*
 * Wraps each observer so that a one-shot instance passes a value on only while the pending flag
 * set by setValue is up, and the first delivery lowers it; other instances pass every value on.
 * post uses setValue on the main thread and postValue elsewhere, and postValue's later delivery
 * also goes through setValue, raising pending.
 */
package com.calvenex.game.solitaire.event;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * LiveData for events. A one-shot event is delivered once, to the first observer that sees it, and
 * is not replayed to an observer that comes later (e.g. after recreation); otherwise it behaves
 * like MutableLiveData.
 */
public class SingleEvent<T> extends MutableLiveData<T> {
    private final boolean oneShot;
    /**
     * Shared by all observers of this instance, so with two observers a one-shot value reaches
     * only the first to be called.
     */
    private boolean pending;

    public SingleEvent() {
        this(false);
    }

    public SingleEvent(boolean oneShot) {
        this.oneShot = oneShot;
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, value -> {
            if (!oneShot || pending) {
                pending = false;
                observer.onChanged(value);
            }
        });
    }

    /** Sends the event, from any thread. */
    public void post(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    /** postValue ends here too, on the main thread. */
    @Override
    public void setValue(T value) {
        pending = true;
        super.setValue(value);
    }
}
