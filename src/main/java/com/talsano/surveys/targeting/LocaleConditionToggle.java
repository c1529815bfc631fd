/*
 * Passes while the current locale's language is in the supported list, matched either by ISO code
 * or by English display name. The constructor subscribes to the locale observable, each update
 * recomputes the flag, and the container listener is challenged only when the flag changes;
 * clear() unsubscribes.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.helpers.BehaviourObservable;
import com.talsano.surveys.helpers.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class LocaleConditionToggle extends ConditionToggle implements Observable.Observer<Locale> {
    public final List<String> supportedLanguages;
    public final Observable<Locale> localeObservable;

    /**
     * The raw List is stored unchecked, so its elements are expected to be Strings for the
     * contains checks to match.
     */
    public LocaleConditionToggle(
            final List supportedLanguages,
            final BehaviourObservable<Locale> localeObservable,
            final Listener listener
    ) {
        super(listener);
        this.supportedLanguages = supportedLanguages;
        this.localeObservable = localeObservable;
        this.localeObservable.addObserver(this);
    }

    @Override
    public void clear() {
        localeObservable.removeObserver(this);
    }

    @Override
    public void update(final Locale locale) {
        final Boolean conditionPassedBefore = conditionPassed;
        // Example: for a German locale, getLanguage() returns "de" and the English display name is
        // "German", so a list holding either entry passes.
        conditionPassed = supportedLanguages.contains(locale.getLanguage()) ||
                supportedLanguages.contains(locale.getDisplayLanguage(Locale.ENGLISH));
        // Only a real change of the flag triggers a new challenge.
        if (!conditionPassedBefore.equals(conditionPassed)) {
            getSurveyConditionsContainerListener().performChallenge();
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        final LocaleConditionToggle that = (LocaleConditionToggle) o;
        return ObjectsUtils.equals(supportedLanguages, that.supportedLanguages) &&
                ObjectsUtils.equals(localeObservable, that.localeObservable);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {supportedLanguages, localeObservable});
    }

    /**
     * The listener must be a SurveyConditionsContainer, otherwise this cast throws
     * ClassCastException.
     */
    private SurveyConditionsContainer getSurveyConditionsContainerListener() {
        return ((SurveyConditionsContainer) listener);
    }
}
