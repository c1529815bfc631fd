/*
 * Timer task that, once its delay expires, marks its screen toggle as passed and asks the toggle's
 * container to re-run the challenge, all on the Timer's own thread.
 */
package com.talsano.surveys.targeting;

import java.util.TimerTask;

public final class EnteredScreenTimerTask extends TimerTask {
    public final ScreenConditionToggle screenConditionToggle;

    public EnteredScreenTimerTask(final ScreenConditionToggle screenConditionToggle) {
        super();
        this.screenConditionToggle = screenConditionToggle;
    }

    @Override
    public void run() {
        screenConditionToggle.conditionPassed = true;
        screenConditionToggle.getSurveyConditionsContainerListener().performChallenge();
    }
}
