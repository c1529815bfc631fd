/*
 * Starts passed and stays passed only while the set of seen survey ids equals the set delivered by
 * the first update. The first tuple fixes a snapshot; every later tuple is compared with it, so
 * any newly seen survey turns the condition off. Unlike the other observing toggles, update does
 * not challenge the listener itself. clear() unsubscribes.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.entities.SeenObservationTuple;
import com.talsano.surveys.helpers.BehaviourObservable;
import com.talsano.surveys.helpers.Observable;

import java.util.Arrays;
import java.util.Set;

public final class OnlyOneSurveyInSessionConditionToggle extends ConditionToggle implements Observable.Observer<SeenObservationTuple> {
    public final String surveyId;
    public final Observable<SeenObservationTuple> seenSurveyIdsObservable;
    /**
     * Snapshot of seen ids from the first update; null until then.
     */
    public Set<String> initSeenIds;

    public OnlyOneSurveyInSessionConditionToggle(
            final String surveyId,
            final BehaviourObservable<SeenObservationTuple> seenSurveyIdsObservable,
            final Listener listener) {
        super(listener);
        this.surveyId = surveyId;

        this.seenSurveyIdsObservable = seenSurveyIdsObservable;
        conditionPassed = true;
        this.seenSurveyIdsObservable.addObserver(this);
    }

    @Override
    public void clear() {
        seenSurveyIdsObservable.removeObserver(this);
    }

    @Override
    public void update(final SeenObservationTuple tuple) {
        if (initSeenIds == null) {
            initSeenIds = tuple.getSeenSurveyIds();
        }
        // Example: snapshot {a}, later update {a, b} gives false; an update back to {a} would pass
        // again.
        conditionPassed = initSeenIds.equals(tuple.getSeenSurveyIds());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        final OnlyOneSurveyInSessionConditionToggle that = (OnlyOneSurveyInSessionConditionToggle) o;
        return ObjectsUtils.equals(surveyId, that.surveyId) &&
                ObjectsUtils.equals(seenSurveyIdsObservable, that.seenSurveyIdsObservable);
    }

    @Override
    public int hashCode() {
        // A fixed tag is mixed into the hash alongside the fields that equals compares.
        return Arrays.hashCode(new Object[] {"not_engaged", surveyId, seenSurveyIdsObservable});
    }
}
