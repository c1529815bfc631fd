/*
 * Holds one plain option row, a card with a radio button and a label, themed once in the
 * constructor and refilled by bind each time the row is reused.
 */
package com.talsano.surveys.presentation.question.single;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.android.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.theming.SelectableTextColorStates;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxMultiDrawable;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxSingleDrawable;

public final class QuestionViewHolder extends RecyclerView.ViewHolder {

    public final RadioButton optionButton;
    public final TextView optionText;

    public QuestionViewHolder(View itemView, ThemeColorScheme colorScheme, boolean isMultiChoice) {
        super(itemView);

        optionButton = itemView.findViewById(R.id.talsano_option_button);
        // isMultiChoice picks the button drawable: a multi-choice checkbox when true and a
        // single-choice one when false.
        optionButton.setButtonDrawable(isMultiChoice
                ? new TalsanoCheckboxMultiDrawable(itemView.getContext(), colorScheme)
                : new TalsanoCheckboxSingleDrawable(itemView.getContext(), colorScheme));

        optionText = itemView.findViewById(R.id.talsano_option_text);
        // The label uses a selectable colour state list, so the setSelected call in bind switches
        // its colour along with the checked state.
        optionText.setTextColor(new SelectableTextColorStates(colorScheme));

        CardView cardView = (CardView) itemView;
        cardView.setCardBackgroundColor(colorScheme.backgroundSecondary);
    }

    void bind(QuestionPointAnswer item, boolean checked, DebouncingOnClickListener debouncingOnClickListener) {
        optionText.setText(item.possibleAnswer);
        optionText.setSelected(checked);

        optionButton.setChecked(checked);

        // The click listener is set on the whole card, so tapping anywhere on the row selects it.
        itemView.setOnClickListener(debouncingOnClickListener);
    }
}
