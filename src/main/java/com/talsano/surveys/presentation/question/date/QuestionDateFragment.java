/*
 * Lets the respondent pick one date in a DatePickerDialog opened from a card, shows the date in a
 * text view, and reports it as a single yyyy-MM-dd answer. onCreateView binds the views.
 * onActivityCreated then wires the click and date listeners, restores any saved date and dialog
 * state, and builds the dialog preset to that date or to today. Every chosen or restored date goes
 * through setDate, which stores selectedDate and refreshes the text. getAnswer formats
 * selectedDate directly, so it expects validateAnswer to have confirmed a date is set.
 */
package com.talsano.surveys.presentation.question.date;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.prirotec.android.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class QuestionDateFragment extends ContentFragment {
    private static final String SELECTED_DATE = "SELECTED_DATE";

    public CardView inputContainer;
    public TextView input;
    public DatePickerDialog datePickerDialog;
    public Date selectedDate = null;
    public DatePickerDialog.OnDateSetListener dateListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_date, container, false);
        inputContainer = view.findViewById(R.id.talsano_pick_date);
        input = view.findViewById(R.id.talsano_date);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inputContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick() {
                // The dialog is built further down in this same method, before any click can reach
                // this listener.
                datePickerDialog.show();
            }
        });

        dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based like Calendar.MONTH, so it is passed unchanged;
                // the time of day keeps the current time from getInstance.
                newDate.set(year, month, dayOfMonth);
                setDate(newDate.getTime());
            }
        };

        // A local, separate from the field of the same name: it holds only the restored date, and
        // setDate below copies it into the field when it is non-null.
        Date selectedDate = null;
        Bundle datePickerDialogInternalState = null;

        if (savedInstanceState != null) {
            selectedDate = (Date) savedInstanceState.getSerializable(SELECTED_DATE);
            datePickerDialogInternalState = savedInstanceState.getBundle("QuestionDateFragment.internal_state");
        }

        Calendar calendar = Calendar.getInstance();
        if (selectedDate != null)
            calendar.setTime(selectedDate);

        // The dialog opens on the restored date if there is one, otherwise on today.
        datePickerDialog = new DatePickerDialog(getContext(), R.style.Widget_Talsano_CalendarDialog, dateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        setDate(selectedDate);

        // This applies the picker state saved by onSaveInstanceState on top of the fresh dialog,
        // so it must come after construction.
        if (datePickerDialogInternalState != null)
            datePickerDialog.onRestoreInstanceState(datePickerDialogInternalState);
    }

    public void setDate(final Date date) {
        // Null means nothing has been chosen yet: the field and the shown text are left unchanged.
        if (date == null)
            return;

        selectedDate = date;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so a March date reads MONTH 2 and is shown as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        input.setText(getString(R.string.talsano_question_date_full_format, day, month, year));
    }

    @Override
    public void applyColorScheme(ThemeColorScheme themeColorScheme) {
        inputContainer.setCardBackgroundColor(themeColorScheme.backgroundSecondary);
        input.setBackgroundColor(themeColorScheme.backgroundSecondary);
        input.setTextColor(themeColorScheme.textSecondary);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public List<SurveyAnswer> getAnswer() {
        // The pattern pads month and day to two digits, so month 3, day 5 become "-03-05".
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String formatted = format.format(selectedDate);

        final SurveyAnswer surveyAnswer = new SurveyAnswer();
        surveyAnswer.content = formatted;

        // A single answer carries the formatted date as content; no option id is set.
        return Collections.singletonList(surveyAnswer);
    }

    @Override
    public boolean validateAnswer() {
        if (selectedDate == null) {
            Toast.makeText(requireContext(), getString(R.string.talsano_error_select_date_option), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(SELECTED_DATE, selectedDate);
        // This writes under the same key onActivityCreated reads back, so the dialog's state is
        // restored alongside the date.
        outState.putBundle("QuestionDateFragment.internal_state", datePickerDialog.onSaveInstanceState());
        super.onSaveInstanceState(outState);
    }
}
