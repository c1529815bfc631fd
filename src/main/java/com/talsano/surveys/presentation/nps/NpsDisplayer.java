/*
 * Sets up a 0–10 score survey point by passing it to a new NpsFragment under the "SURVEY_POINT"
 * argument key. When a score arrives, it picks the next survey point from the range the score
 * falls in.
 */
package com.talsano.surveys.presentation.nps;

import android.content.Context;
import android.os.Bundle;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.SurveyPoint;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public final class NpsDisplayer extends SurveyPointDisplayer<SurveyNpsSurveyPoint> {
   public NpsDisplayer(SurveyNpsSurveyPoint surveyPoint, DisplayEngine displayEngine) {
      super(surveyPoint, displayEngine);
   }

   public final DisplayConfiguration getDisplayConfiguration() {
      return new DisplayConfiguration(false, false, true, false);
   }

   public final SubmitFragment prepareSubmitFragment(Context context) {
      SurveyNpsSurveyPoint surveyNpsSurveyPoint = this.surveyPoint;
      Bundle args = new Bundle();
      args.putParcelable("SURVEY_POINT", surveyNpsSurveyPoint);
      NpsFragment npsFragment = new NpsFragment();
      npsFragment.setArguments(args);
      return npsFragment;
   }

   public final SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> list) {
      SurveyPoint surveyPoint = this.surveyPoint;
      Long gotoSurveyId = null;
      try {
         SurveyNpsSurveyPoint npsPoint = (SurveyNpsSurveyPoint) surveyPoint;
         int score = Integer.parseInt(answer.content);
         // Ranges use the first answer entry's goto ids. For example, content "8" selects
         // secondRangeGotoId, while "11" or "-1" matches no range and leaves gotoSurveyId null.
         if (score >= 0 && score <= 6) {
            gotoSurveyId = npsPoint.answers.get(0).firstRangeGotoId;
         } else if (score >= 7 && score <= 8) {
            gotoSurveyId = npsPoint.answers.get(0).secondRangeGotoId;
         } else if (score >= 9 && score <= 10) {
            gotoSurveyId = npsPoint.answers.get(0).thirdRangeGotoId;
         }
      } catch (Exception e) {
         // Unreadable score: fall back to the next survey point below
         gotoSurveyId = null;
      }

      Long followingSurveyId = gotoSurveyId;
      // A null target falls back to nextSurveyPointId. That happens for no matching range, an
      // unparsable or null score, an empty answers list, or a range whose goto id is null.
      if (gotoSurveyId == null) {
         followingSurveyId = ((SurveyNpsSurveyPoint) surveyPoint).nextSurveyPointId;
      }

      // Only the single answer goes into the action, together with the chosen target and this
      // point's id.
      return new SurveyAnswerAction(answer, followingSurveyId, ((SurveyNpsSurveyPoint) surveyPoint).id);
   }
}
