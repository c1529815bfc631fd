/*
 * Passes once any trigger screen appears among the current screens, either immediately or after a
 * delay. Each screen update cancels a pending delayed task; if a trigger screen is present, a zero
 * delay sets the flag and challenges the container at once, while a positive delay schedules a
 * fresh EnteredScreenTimerTask on the shared Timer, which does the same when it fires. clear()
 * unsubscribes and cancels any pending task.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.helpers.BehaviourObservable;
import com.talsano.surveys.helpers.Observable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public final class ScreenConditionToggle extends ConditionToggle implements Observable.Observer<Set<String>> {
    public final Timer timer;
    public final List<String> triggerScreenNames;
    public final int delayInSeconds;
    public final Observable<Set<String>> screenObservable;
    /**
     * Most recently scheduled delayed task, or null if none has been scheduled yet; a canceled
     * task remains referenced here.
     */
    public EnteredScreenTimerTask enteredScreenTimerTask;

    public ScreenConditionToggle(
            final List triggerScreenNames,
            final int delayInSeconds,
            final Timer timer,
            final BehaviourObservable<Set<String>> screenObservable,
            final Listener listener
    ) {
        super(listener);
        this.triggerScreenNames = triggerScreenNames;
        this.delayInSeconds = delayInSeconds;
        this.timer = timer;
        this.screenObservable = screenObservable;
        this.screenObservable.addObserver(this);
    }

    @Override
    public void clear() {
        screenObservable.removeObserver(this);
        if (enteredScreenTimerTask != null) {
            enteredScreenTimerTask.cancel();
        }
    }

    @Override
    public void update(final Set<String> screens) {
        // Cancelling first means leaving the trigger screen before the delay ends stops the
        // pending pass; the flag itself keeps whatever value it already had.
        if (enteredScreenTimerTask != null) {
            enteredScreenTimerTask.cancel();
        }

        // The copy is taken so removeAll does not alter the observed set.
        final Set<String> screensCopy = new HashSet<>(screens);
        // removeAll returns true when at least one trigger screen was removed, meaning a trigger
        // screen is currently shown.
        if (screensCopy.removeAll(triggerScreenNames)) { // if trigger screen was among the current screens
            // With no delay, the container is challenged on every update that contains a trigger
            // screen, not just when the flag changes.
            if (delayInSeconds == 0) {
                conditionPassed = true;
                getSurveyConditionsContainerListener().performChallenge();
            } else {
                if (enteredScreenTimerTask != null) {
                    enteredScreenTimerTask.cancel();
                }
                // A new task is created each time because a TimerTask cannot be scheduled twice;
                // Timer rejects that with IllegalStateException.
                enteredScreenTimerTask = new EnteredScreenTimerTask(this);
                // Delay is converted to milliseconds, e.g. 5 seconds becomes 5000; negative values
                // make Timer.schedule throw IllegalArgumentException.
                timer.schedule(enteredScreenTimerTask, delayInSeconds * 1000);
            }

        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        final ScreenConditionToggle that = (ScreenConditionToggle) o;
        return delayInSeconds == that.delayInSeconds &&
                ObjectsUtils.equals(triggerScreenNames, that.triggerScreenNames) &&
                ObjectsUtils.equals(timer, that.timer) &&
                ObjectsUtils.equals(enteredScreenTimerTask, that.enteredScreenTimerTask);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {triggerScreenNames, delayInSeconds, timer, enteredScreenTimerTask});
    }

    /**
     * Package-private so EnteredScreenTimerTask can reach the container; the listener must be a
     * SurveyConditionsContainer.
     */
    SurveyConditionsContainer getSurveyConditionsContainerListener() {
        return ((SurveyConditionsContainer) listener);
    }
}
