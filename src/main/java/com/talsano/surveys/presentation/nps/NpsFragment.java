/*
 * Shows eleven score views for 0 to 10 and submits the tapped one. onCreateView collects the views
 * in score order, applyColorScheme colors them, and onActivityCreated fills the two end labels
 * from the survey point. It also gives each view a click handler that sends its position as the
 * answer text, which NpsDisplayer parses to choose the next survey point.
 */
package com.talsano.surveys.presentation.nps;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirotec.android.R;
import com.talsano.surveys.entities.NpsSurveyAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.base.SubmitFragment;

import java.util.Arrays;
import java.util.List;

public class NpsFragment extends SubmitFragment {
   public SurveyNpsSurveyPoint npsPoint;
   /**
    * List position equals score value, built in onCreateView.
    */
   public List<TextView> scores;
   public TextView scoreLeftDescription;
   public TextView scoreRightDescription;

   public final void applyColorScheme(final ThemeColorScheme colorScheme) {
      // One drawable instance is shared by all eleven scores, so any change to it shows on all of
      // them.
      GradientDrawable gradient = new GradientDrawable();
      gradient.setShape(GradientDrawable.OVAL);
      gradient.setColor(colorScheme.accent);
      // Uses the list built in onCreateView, so that must have run first.
      for (TextView score : this.scores) {
         score.setBackground(gradient);
         score.setTextColor(colorScheme.textAccent);
      }

      this.getView().setBackgroundColor(colorScheme.backgroundSecondary);
      this.scoreLeftDescription.setTextColor(colorScheme.textPrimary);
      this.scoreRightDescription.setTextColor(colorScheme.textPrimary);
   }

   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (this.getArguments() != null) {
         this.npsPoint = (SurveyNpsSurveyPoint)this.getArguments().getParcelable("SURVEY_POINT");
      }

      if (this.npsPoint != null) {
         // The first answer entry supplies the end labels; NpsDisplayer reads its range targets
         // from the same entry.
         NpsSurveyAnswer npsAnswer = this.npsPoint.answers.get(0);
         this.scoreLeftDescription.setText(npsAnswer.leftText);
         this.scoreRightDescription.setText(npsAnswer.rightText);
      }

      // Click handlers are attached even when no survey point was passed in.
      for(int i = 0; i < this.scores.size(); ++i) {
         final int index = i;
         ((TextView)this.scores.get(i)).setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick() {
               SurveyAnswer answer = new SurveyAnswer();
               // The captured position becomes the answer text. For example, the view at index 6
               // submits "6", which NpsDisplayer places in its 0–6 range.
               answer.content = Integer.toString(index);
               // submitListener is read when the click happens, not when the handler is attached.
               submitListener.onSubmit(answer);
            }
         });
      }

   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_submit_nps, container, false);
      this.scoreLeftDescription = view.findViewById(R.id.talsano_nps_left_text);
      this.scoreRightDescription = view.findViewById(R.id.talsano_nps_right_text);
      this.scores = Arrays.asList((TextView)view.findViewById(R.id.talsano_score_0),
                                  (TextView)view.findViewById(R.id.talsano_score_1),
                                  (TextView)view.findViewById(R.id.talsano_score_2),
                                  (TextView)view.findViewById(R.id.talsano_score_3),
                                  (TextView)view.findViewById(R.id.talsano_score_4),
                                  (TextView)view.findViewById(R.id.talsano_score_5),
                                  (TextView)view.findViewById(R.id.talsano_score_6),
                                  (TextView)view.findViewById(R.id.talsano_score_7),
                                  (TextView)view.findViewById(R.id.talsano_score_8),
                                  (TextView)view.findViewById(R.id.talsano_score_9),
                                  (TextView)view.findViewById(R.id.talsano_score_10));
      return view;
   }
}
