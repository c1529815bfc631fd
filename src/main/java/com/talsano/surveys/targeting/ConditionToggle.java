/*
 * Base for targeting conditions: a mutable pass flag starting at false, a listener, and an
 * abstract clear() for releasing resources.
 */
package com.talsano.surveys.targeting;

public abstract class ConditionToggle {
    public Boolean conditionPassed = false;
    public final Listener listener;

    public ConditionToggle(Listener listener) {
        this.listener = listener;
    }

    public abstract void clear();

    public interface Listener { }
}
