/*
 * Passes when the user's "known" state matches the required one, a user counting as known when
 * some trait has key "user_id" and a non-null value. The constructor subscribes to the traits
 * observable, each update recomputes the flag, and the container listener is challenged only when
 * the flag flips. clear() must be called to unsubscribe.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.helpers.BehaviourObservable;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.Arrays;
import java.util.List;

public final class KnownUserConditionToggle extends ConditionToggle implements Observable.Observer<List<UserTrait>> {
    public final boolean shouldBeKnown;
    public final Observable<List<UserTrait>> traitsObservable;

    /**
     * shouldBeKnown arrives boxed and is unboxed into a primitive field, so passing null throws a
     * NullPointerException.
     */
    public KnownUserConditionToggle(
            final Boolean shouldBeKnown,
            final BehaviourObservable<List<UserTrait>> traitsObservable,
            final Listener listener
    ) {
        super(listener);
        this.shouldBeKnown = shouldBeKnown;
        this.traitsObservable = traitsObservable;
        this.traitsObservable.addObserver(this);
    }

    @Override
    public void clear() {
        traitsObservable.removeObserver(this);
    }

    @Override
    public void update(final List<UserTrait> userTraits) {
        final Boolean conditionPassedBefore = conditionPassed;
        boolean isKnown = false;
        // The loop stops at the first qualifying trait; an empty list leaves isKnown false.
        for (UserTrait it : userTraits) {
            isKnown = it.key.equals("user_id") && it.value != null;
            if (isKnown) { break; }
        }
        // Example: shouldBeKnown false and traits without "user_id" gives false == false, so the
        // condition passes.
        conditionPassed = isKnown == shouldBeKnown;
        // Comparing against the earlier value keeps repeated identical updates from re-triggering
        // the challenge.
        if (!conditionPassedBefore.equals(conditionPassed)) {
            getSurveyConditionsContainerListener().performChallenge();
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        final KnownUserConditionToggle that = (KnownUserConditionToggle) o;
        return ObjectsUtils.equals(traitsObservable, that.traitsObservable) &&
                ObjectsUtils.equals(shouldBeKnown, that.shouldBeKnown);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {traitsObservable, shouldBeKnown});
    }

    /**
     * The listener must be a SurveyConditionsContainer, otherwise this cast throws
     * ClassCastException.
     */
    private SurveyConditionsContainer getSurveyConditionsContainerListener() {
        return ((SurveyConditionsContainer) listener);
    }
}
