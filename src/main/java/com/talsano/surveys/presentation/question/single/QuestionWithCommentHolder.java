/*
 * Holds an option row that carries a comment field, themed in the constructor and filled by bind.
 * bind ties the field to the current item through a fresh AnswerCommentWatcher, so typing writes
 * into that item's comment. It shows the field only while the option is checked.
 */
package com.talsano.surveys.presentation.question.single;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.android.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.theming.SelectableTextColorStates;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxMultiDrawable;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxSingleDrawable;
import com.talsano.surveys.presentation.theming.TalsanoInputBackgroundDrawable;

public final class QuestionWithCommentHolder extends RecyclerView.ViewHolder {

    public final RadioButton optionButton;
    public final TextView optionText;
    public final EditText input;
    public final View button;

    @Nullable
    public AnswerCommentWatcher textWatcher;

    public QuestionWithCommentHolder(View itemView, ThemeColorScheme colorScheme, boolean isMultiChoice) {
        super(itemView);

        optionButton = itemView.findViewById(R.id.talsano_option_button);
        optionText = itemView.findViewById(R.id.talsano_option_text);
        // The clickable area and the inner card are looked up by the same id, so the click
        // listener and the inner background both apply to that one view.
        button = itemView.findViewById(R.id.talsano_item_view);
        input = itemView.findViewById(R.id.talsano_comment_input);

        optionButton.setButtonDrawable(isMultiChoice
                ? new TalsanoCheckboxMultiDrawable(itemView.getContext(), colorScheme)
                : new TalsanoCheckboxSingleDrawable(itemView.getContext(), colorScheme));

        optionText.setTextColor(new SelectableTextColorStates(colorScheme));

        input.setBackground(new TalsanoInputBackgroundDrawable(itemView.getContext(), colorScheme));
        input.setTextColor(colorScheme.textSecondary);

        CardView commentCardView = itemView.findViewById(R.id.talsano_item_view);
        commentCardView.setCardBackgroundColor(colorScheme.backgroundSecondary);

        CardView cardView = (CardView) itemView;
        cardView.setCardBackgroundColor(colorScheme.backgroundSecondary);
    }

    public void bind(QuestionPointAnswer item, boolean checked, DebouncingOnClickListener debouncingOnClickListener) {
        optionText.setText(item.possibleAnswer);
        optionText.setSelected(checked);

        optionButton.setChecked(checked);

        button.setOnClickListener(debouncingOnClickListener);

        // The previous item's watcher is removed before setText; otherwise loading the new item's
        // comment would be written into the previously bound item.
        if (textWatcher != null) {
            input.removeTextChangedListener(textWatcher);
        }
        input.setText(item.comment);
        // A new watcher on each bind points edits at the item this row now shows.
        textWatcher = new AnswerCommentWatcher(item);
        input.addTextChangedListener(textWatcher);
        // An unchecked row sets the field to GONE rather than invisible, so the field takes no
        // space.
        input.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
