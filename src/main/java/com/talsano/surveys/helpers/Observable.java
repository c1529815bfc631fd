package com.talsano.surveys.helpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each value to every observer registered at that moment. Observers may add or remove
 * observers while being notified.
 */
public class Observable<T> {
    /**
     * Copy-on-write: each notify walks a snapshot. Observers added or removed during a notify take
     * effect from the next value, and no ConcurrentModificationException is thrown.
     */
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void addObserver(Observer<T> observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    public void notifyObservers(T value) {
        for (Observer<T> observer : observers) {
            observer.update(value);
        }
    }

    public interface Observer<T> {
        void update(T value);
    }
}
