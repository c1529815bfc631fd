/*
 * Drives one survey at a time through SurveyActivity. showSurvey checks and marks the survey,
 * builds a displayer for its first point and starts the activity. attach hands that displayer to
 * the activity once its views exist. Each onAnswerAction posts the answers through SurveyClient
 * and either swaps in the next point's displayer or closes the survey. currentSurvey,
 * currentDisplayer, isSurveyActive and the activity reference are shared across these calls, and
 * reset clears them together from both closeSurvey and onActivityFinished.
 */
package com.talsano.surveys.presentation.base;

import android.app.Application;
import android.content.Intent;

import com.talsano.surveys.PersistenceManager;
import com.talsano.surveys.SurveyActivity;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.SurveyFormSurveyPoint;
import com.talsano.surveys.entities.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.SurveyPoint;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.infrastructure.network.SurveyClient;
import com.talsano.surveys.presentation.cta.CtaDisplayer;
import com.talsano.surveys.presentation.form.FormDisplayer;
import com.talsano.surveys.presentation.nps.NpsDisplayer;
import com.talsano.surveys.presentation.question.date.QuestionDateDisplayer;
import com.talsano.surveys.presentation.question.multiple.QuestionMultipleDisplayer;
import com.talsano.surveys.presentation.question.single.QuestionSingleDisplayer;
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleDisplayer;
import com.talsano.surveys.presentation.question.text.QuestionTextDisplayer;
import com.talsano.surveys.utils.SurveyUtils;

import java.lang.ref.WeakReference;

/**
 * Shows one survey at a time in SurveyActivity, point after point, and sends each point's
 * answers as it is submitted.
 */
public final class DisplayEngine {
    public final Application application;
    public final PersistenceManager persistenceManager;
    public final SurveyClient surveyClient;
    public volatile Survey currentSurvey;
    public volatile SurveyPointDisplayer<?> currentDisplayer;
    public volatile boolean isSurveyActive;
    private WeakReference<SurveyActivity> activityReference = new WeakReference<>(null);

    public DisplayEngine(Application application, PersistenceManager persistenceManager, SurveyClient surveyClient) {
        this.application = application;
        this.persistenceManager = persistenceManager;
        this.surveyClient = surveyClient;
    }

    /**
     * A survey already seen shows again only once its recurring period applies, so a survey
     * shows at most once in a session.
     */
    public synchronized void showSurvey(Survey survey) {
        // isSurveyActive lets only one survey run at a time. A survey with no points returns here,
        // before it is marked as seen.
        if (isSurveyActive || survey.points == null || survey.points.isEmpty()) {
            return;
        }
        // For example, a seen survey with recurring off gives false here and is skipped. A
        // recurring survey with a period of 3600 s, last shown 2 hours ago, passes because
        // 7,200,000 ms is at least 3,600,000 ms.
        if (persistenceManager.getSeenSurveyIds().contains(survey.id)
                && !SurveyUtils.ifRecurringApplies(survey, persistenceManager.lastPresentationTimeForSurvey(survey.id))) {
            return;
        }
        isSurveyActive = true;
        currentSurvey = survey;
        // The displayer must be set before the activity starts, because attach shows
        // currentDisplayer as soon as the activity calls it.
        currentDisplayer = createDisplayer(survey.points.get(0));
        persistenceManager.markSurveyAsSeen(survey.id);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an Application
        // context rather than an Activity.
        application.startActivity(new Intent(application, SurveyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public SurveyPointDisplayer<?> createDisplayer(SurveyPoint point) {
        if (point instanceof SurveyCtaSurveyPoint) {
            return new CtaDisplayer((SurveyCtaSurveyPoint) point, this);
        } else if (point instanceof SurveyFormSurveyPoint) {
            return new FormDisplayer((SurveyFormSurveyPoint) point, this);
        } else if (point instanceof SurveyNpsSurveyPoint) {
            return new NpsDisplayer((SurveyNpsSurveyPoint) point, this);
        }
        // Every point that is not one of the three kinds above is treated as a question.
        // SurveyClient's type mapping produces only these four kinds.
        SurveyQuestionSurveyPoint question = (SurveyQuestionSurveyPoint) point;
        // String.valueOf turns a null answerType into "null", so the switch falls to the
        // single-choice default instead of throwing.
        switch (String.valueOf(question.answerType)) {
            case "multiple":
                return new QuestionMultipleDisplayer(question, this);
            case "text":
                return new QuestionTextDisplayer(question, this);
            case "date":
                return new QuestionDateDisplayer(question, this);
            case "smiley_scale":
                return new SmileyScaleDisplayer(question, this);
            default:
                return new QuestionSingleDisplayer(question, this);
        }
    }

    /**
     * Called by SurveyActivity once its views exist.
     */
    public void attach(SurveyActivity activity) {
        activityReference = new WeakReference<>(activity);
        // Each attach shows whatever point is current at that moment, so the newest activity
        // instance always resumes on the latest point.
        activity.showSurveyPoint(currentDisplayer);
    }

    /**
     * Sends the answers, then shows the point the action names (the following one when it names
     * none); the survey ends when there is no such point.
     */
    public void onAnswerAction(SurveyAnswerAction action) {
        // The volatile field is read once into a local, so a concurrent reset cannot null it
        // between the uses below.
        Survey survey = currentSurvey;
        if (survey == null) {
            return;
        }
        // Posting is queued and not awaited, so the next point shows before the server replies. A
        // failed post does not stop the survey.
        surveyClient.postAnswers(survey.id, action);
        SurveyPoint next = findNextPoint(survey, action);
        SurveyActivity activity = activityReference.get();
        // A cleared activity reference also ends the survey, since there is nowhere to show the
        // next point.
        if (next == null || activity == null) {
            closeSurvey();
        } else {
            currentDisplayer = createDisplayer(next);
            activity.showSurveyPoint(currentDisplayer);
        }
    }

    /**
     * Example with point ids [5, 7, 9]: action 7 with no next id returns 9, and action 9 returns
     * null, so the survey closes. A next id of 5 jumps back to point 5, while a next id of 42
     * matches nothing and closes the survey.
     */
    private static SurveyPoint findNextPoint(Survey survey, SurveyAnswerAction action) {
        for (int i = 0; i < survey.points.size(); i++) {
            SurveyPoint point = survey.points.get(i);
            if (action.nextSurveyPointId == null) {
                if (point.id == action.surveyPointId) {
                    return i + 1 < survey.points.size() ? survey.points.get(i + 1) : null;
                }
            } else if (point.id == action.nextSurveyPointId) {
                return point;
            }
        }
        return null;
    }

    public void closeSurvey() {
        // The activity is read before reset clears the reference, otherwise it could not be
        // finished afterwards.
        SurveyActivity activity = activityReference.get();
        reset();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Called by SurveyActivity when the user leaves it.
     */
    public void onActivityFinished(SurveyActivity activity) {
        // Only the currently attached activity may reset, so an older instance that finishes late
        // cannot end a newer survey.
        if (activityReference.get() == activity) {
            reset();
        }
    }

    /**
     * Synchronized with showSurvey, so a reset cannot interleave with the field writes of a survey
     * that is starting.
     */
    private synchronized void reset() {
        activityReference = new WeakReference<>(null);
        currentDisplayer = null;
        currentSurvey = null;
        isSurveyActive = false;
    }
}
