package com.talsano.surveys.helpers;

/**
 * Keeps the last value and hands it to each observer as soon as it is added.
 */
public class BehaviourObservable<T> extends Observable<T> {
    private volatile T value;
    private volatile boolean hasValue;

    @Override
    public void addObserver(Observer<T> observer) {
        // The observer is added before the replay, so a value published in between is not missed.
        // It may, however, arrive twice.
        super.addObserver(observer);
        if (hasValue) {
            observer.update(value);
        }
    }

    @Override
    public void notifyObservers(T value) {
        // The value is written before hasValue, so a reader that sees hasValue true also sees the
        // value.
        this.value = value;
        hasValue = true;
        super.notifyObservers(value);
    }

    public T getValue() {
        return value;
    }
}
