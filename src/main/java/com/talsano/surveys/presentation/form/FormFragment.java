/*
 * Builds and reads a survey form. onCreateView inflates the layout and finds the field container,
 * and onActivityCreated adds one TalsanoInput per ordinary field in field order, then appends any
 * confirmation checkbox. Later, getAnswer and validateAnswer walk the same field list and find
 * each input again by its child position. Confirmation and security_info fields take no position
 * in that count, so every loop over the fields must skip them alike. applyColorScheme has to run
 * before onActivityCreated, since building any field reads colorScheme.
 */
package com.talsano.surveys.presentation.form;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.prirotec.android.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyFormField;
import com.talsano.surveys.entities.SurveyFormSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxMultiDrawable;
import com.talsano.surveys.widgets.TalsanoInput;

import java.util.ArrayList;
import java.util.List;

public class FormFragment extends ContentFragment {
   /**
    * Set only by applyColorScheme and read by every branch of field building in onActivityCreated.
    */
   public ThemeColorScheme colorScheme;
   public LinearLayout formContainer;
   public SurveyFormSurveyPoint formPoint;
   /**
    * Holds the checkbox for a confirmation field. With several such fields each one replaces the
    * previous, so only the last is added and checked.
    */
   public AppCompatCheckBox confirmationView;

   /**
    * Looks up the card through getView(), so it needs onCreateView to have run.
    */
   public final void applyColorScheme(ThemeColorScheme colorScheme) {
      ((CardView)this.getView().findViewById(R.id.talsano_form_card)).setCardBackgroundColor(colorScheme.backgroundSecondary);
      this.colorScheme = colorScheme;
   }

   /**
    * Walks the fields in order and reads the matching input child from the container.
    * Confirmation and security_info fields give no answer.
    */
   public final List<SurveyAnswer> getAnswer() {
      List<SurveyAnswer> answers = new ArrayList<>();
      // Advances only on ordinary fields. For example, fields first_name, confirmation, email read
      // children 0 and 1.
      int childIndex = 0;

      for(int i = 0; i < this.formPoint.answers.size(); ++i) {
         SurveyFormField field = (SurveyFormField)this.formPoint.answers.get(i);
         String fieldType = field.getFieldType();
         switch(fieldType) {
         case "confirmation":
         case "security_info":
            break;
         default:
            TalsanoInput input = (TalsanoInput)this.formContainer.getChildAt(childIndex++);
            // getChildAt gives null past the last child, in which case the field is left out of
            // the list rather than failing.
            if (input != null) {
               SurveyAnswer answer = new SurveyAnswer();
               // The answer type is the field type, so an email field yields an answer of type
               // "email" holding the typed text.
               answer.answerType = field.getFieldType();
               answer.content = input.getText();
               answers.add(answer);
            }
         }
      }

      return answers;
   }

   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (this.getArguments() != null) {
         this.formPoint = (SurveyFormSurveyPoint)this.getArguments().getParcelable("SURVEY_POINT");
      }

      if (this.formPoint != null) {
         for(int i = 0; i < this.formPoint.answers.size(); ++i) {
            SurveyFormField field = (SurveyFormField)this.formPoint.answers.get(i);
            String fieldType = field.getFieldType();
            switch(fieldType) {
            case "confirmation":
               // The checkbox is added to the container only after the loop, so it sits below
               // every input and shifts none of their positions.
               AppCompatCheckBox c = new AppCompatCheckBox(this.requireContext(), null);
               c.setTextColor(this.colorScheme.textSecondary);
               c.setButtonDrawable(new TalsanoCheckboxMultiDrawable(this.requireContext(), this.colorScheme));
               c.setText(field.label);
               c.setPadding(this.getResources().getDimensionPixelSize(R.dimen.talsano_question_item_horizontal_padding), 0, 0, 0);
               this.confirmationView = c;
               break;
            case "security_info":
               // security_info is shown in a separate view of the layout, not in the container, so
               // it takes no child position.
               TextView infoView = (TextView)this.getView().findViewById(R.id.talsano_security_info);
               infoView.setText(field.label);
               infoView.setTextColor(this.colorScheme.textSecondary);
               infoView.setVisibility(View.VISIBLE);
               break;
            default:
               TalsanoInput input = new TalsanoInput(this.getContext());
               input.setTag(input);
               // Only the label gets the trailing " *" for required fields; the hint keeps the
               // plain label.
               input.setLabel(new StringBuilder().append(field.label).append(field.required ? " *" : "").toString());
               input.setHint(field.label);

               // Raw InputType values chosen per field type
               int innerInputType;
               switch(field.getFieldType()) {
               case "first_name":
               case "last_name":
                  innerInputType = 8192;
                  break;
               case "email":
                  innerInputType = 32;
                  break;
               case "phone":
                  innerInputType = 3;
                  break;
               case "website":
                  innerInputType = 16;
                  break;
               default:
                  innerInputType = 1;
               }

               input.setInputType(innerInputType);
               input.focusedColor = this.colorScheme.accent;
               input.nonFocusedColor = this.colorScheme.textSecondary;
               input.input.setTextColor(input.nonFocusedColor);
               // Sets the starting colors to match the current focus state, once both focus colors
               // are known.
               input.applyFocusColors(input.input.isFocused());
               LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
               layoutParams.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.talsano_space_md);
               // Inputs are appended in field order, which getAnswer and validateAnswer rely on to
               // map fields to child indices.
               this.formContainer.addView(input, layoutParams);
            }
         }

         if (this.confirmationView != null) {
            this.formContainer.addView(this.confirmationView);
         }
      }
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_content_form, container, false);
      this.formContainer = view.findViewById(R.id.talsano_form_container);
      return view;
   }

   public final boolean validateAnswer() {
      int childIndex = 0;
      // Stops at the first failing field in field order, so an empty required input listed before
      // the confirmation field is reported without looking at the box.
      for(int i = 0; i < this.formPoint.answers.size(); ++i) {
         SurveyFormField field = (SurveyFormField)this.formPoint.answers.get(i);
         String fieldType = field.getFieldType();
         switch(fieldType) {
         case "security_info":
            continue;
         case "confirmation":
            if (!((CheckBox)this.confirmationView).isChecked()) {
               Context context = this.requireContext();
               String message = this.getString(R.string.talsano_error_form_check_confirmation);
               Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
               return false;
            }
            break;
         default:
            TalsanoInput input = (TalsanoInput)this.formContainer.getChildAt(childIndex++);
            // Resets the input to its unfocused coloring before checking it.
            input.applyFocusColors(false);
            // Only required fields with empty text fail. The underline and label take the error
            // color and a toast shows the message.
            if (field.required && input.getText().isEmpty()) {
               input.underline.setBackgroundColor(input.errorColor);
               input.inputLabel.setTextColor(input.errorColor);
               Context context = this.requireContext();
               String message = this.getString(R.string.talsano_error_form_fill_require_fields);
               Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
               return false;
            }
         }
      }

      return true;
   }
}
