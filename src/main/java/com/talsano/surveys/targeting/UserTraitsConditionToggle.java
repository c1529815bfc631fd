/*
 * Passes when at least one of the survey's required traits appears among the user's current
 * traits. The constructor subscribes to the traits observable, each update recomputes the flag
 * from scratch, and the container listener is challenged only when the result differs from before;
 * clear() unsubscribes.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.helpers.BehaviourObservable;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UserTraitsConditionToggle extends ConditionToggle implements Observable.Observer<List<UserTrait>> {
    public final Observable<List<UserTrait>> traitsObservable;
    public final List<UserTrait> surveyTraits;

    /**
     * The raw ArrayList is stored as a List of UserTrait without checks, so its elements must
     * really be UserTrait instances.
     */
    public UserTraitsConditionToggle(
            final ArrayList surveyTraits,
            final BehaviourObservable<List<UserTrait>> traitsObservable,
            final Listener listener
    ) {
        super(listener);

        this.surveyTraits = surveyTraits;
        this.traitsObservable = traitsObservable;
        this.traitsObservable.addObserver(this);
    }

    @Override
    public void clear() {
        traitsObservable.removeObserver(this);
    }

    @Override
    public void update(final List<UserTrait> traits) {
        final Boolean conditionPassedBefore = conditionPassed;
        // The flag is reset first so that a missing match yields false; an empty surveyTraits list
        // therefore never passes.
        conditionPassed = false;
        for (final UserTrait surveyTrait : surveyTraits) {
            // Matching relies on UserTrait equality through contains; the first match ends the
            // loop.
            if (traits.contains(surveyTrait)) {
                conditionPassed = true;
                break;
            }
        }
        // Only a change of the flag triggers a new challenge, so repeating the same traits has no
        // effect.
        if (!conditionPassedBefore.equals(conditionPassed)) {
            getSurveyConditionsContainerListener().performChallenge();
        }
    }
    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        final UserTraitsConditionToggle that = (UserTraitsConditionToggle) o;
        return ObjectsUtils.equals(traitsObservable, that.traitsObservable) &&
                ObjectsUtils.equals(surveyTraits, that.surveyTraits);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {traitsObservable, surveyTraits});
    }

    /**
     * The listener must be a SurveyConditionsContainer, otherwise this cast throws
     * ClassCastException.
     */
    private SurveyConditionsContainer getSurveyConditionsContainerListener() {
        return ((SurveyConditionsContainer) listener);
    }
}
