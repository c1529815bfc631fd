/*
 * Sets up a form survey point by handing it to a new FormFragment through its arguments Bundle.
 * Once the form is answered, it routes the whole answer list to the point's next survey point.
 */
package com.talsano.surveys.presentation.form;

import android.os.Bundle;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyFormSurveyPoint;
import com.talsano.surveys.entities.SurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public final class FormDisplayer extends SurveyPointDisplayer<SurveyFormSurveyPoint> {
   public FormDisplayer(SurveyFormSurveyPoint surveyPoint, DisplayEngine displayEngine) {
      super(surveyPoint, displayEngine);
   }

   public final DisplayConfiguration getDisplayConfiguration() {
      return new DisplayConfiguration(false, true, true, true);
   }

   public final ContentFragment prepareContentFragment() {
      SurveyFormSurveyPoint formPoint = this.surveyPoint;
      Bundle args = new Bundle();
      // This key must match the one FormFragment reads in onActivityCreated; otherwise formPoint
      // stays null and no fields are built.
      args.putParcelable("SURVEY_POINT", formPoint);
      FormFragment formFragment = new FormFragment();
      formFragment.setArguments(args);
      return formFragment;
   }

   public final SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> list) {
      SurveyPoint surveyPoint = this.surveyPoint;
      // The single answer is not consulted: the answer list goes into the action and the target is
      // always nextSurveyPointId, so a form never branches.
      return new SurveyAnswerAction(list, ((SurveyFormSurveyPoint) surveyPoint).nextSurveyPointId, ((SurveyFormSurveyPoint) surveyPoint).id);
   }
}
