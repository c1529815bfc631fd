/*
 * Shows the options of a multiple-choice question in a RecyclerView and tracks the ticked ones in
 * selectedItems, in the order they were ticked. Each option gets one of two row types, plain or
 * with a comment field, chosen from its addingCommentAvailable flag. Binding attaches a click
 * listener that toggles the option in selectedItems and rebinds only that row. For rows with a
 * comment field, the listener first starts a delayed transition on an enclosing view, so the row's
 * change is animated. The fragment reads selectedItems back as the answer.
 */
package com.talsano.surveys.presentation.question.multiple;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.prirotec.android.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.question.single.QuestionViewHolder;
import com.talsano.surveys.presentation.question.single.QuestionWithCommentHolder;
import com.talsano.surveys.utils.TalsanoViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class QuestionMultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type codes are returned by getItemViewType and checked in both onCreateViewHolder
     * and onBindViewHolder.
     */
    private static final int TEXT_ONLY = 101;
    private static final int TEXT_WITH_COMMENT = 102;

    public final List<QuestionPointAnswer> items;
    /**
     * Raw-typed list holding QuestionPointAnswer objects; several options may be ticked at once.
     */
    public final ArrayList selectedItems;
    public final ThemeColorScheme colorScheme;

    public QuestionMultipleAdapter(List<QuestionPointAnswer> items, ThemeColorScheme colorScheme) {
        this.items = items;
        this.colorScheme = colorScheme;
        this.selectedItems = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        boolean addingCommentAvailable = items.get(position).addingCommentAvailable;
        return addingCommentAvailable ? TEXT_WITH_COMMENT : TEXT_ONLY;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final QuestionPointAnswer questionPointAnswer = items.get(position);

        final DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick() {
                if (questionPointAnswer.addingCommentAvailable) {
                    // Animate from the enclosing scroll view, or from the topmost parent if there is none
                    ViewParent parent = holder.itemView.getParent();
                    while (!(parent instanceof NestedScrollView) && parent.getParent() != null) {
                        parent = parent.getParent();
                    }
                    // This must run before the selection changes, so that the layout change caused
                    // by notifyItemChanged below is the one that gets animated.
                    TransitionManager.beginDelayedTransition((ViewGroup) parent,
                            TalsanoViewUtils.DEFAULT_QUESTION_COMMENT_TRANSITION);
                }
                // This is a toggle: clicking a ticked option again unticks it.
                if (selectedItems.contains(questionPointAnswer)) {
                    selectedItems.remove(questionPointAnswer);
                } else {
                    selectedItems.add(questionPointAnswer);
                }
                // The position is looked up from the item instead of being captured from the bind
                // call; then only that row is rebound to show its new state.
                int position = items.indexOf(questionPointAnswer);
                notifyItemChanged(position);
            }
        };

        // Plain rows are filled here; comment rows hand the same selected flag and listener to the
        // holder's bind.
        if(getItemViewType(position) == TEXT_ONLY) {
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;
            boolean selected = selectedItems.contains(questionPointAnswer);
            TextView optionText = questionViewHolder.optionText;
            optionText.setText(questionPointAnswer.possibleAnswer);
            optionText.setSelected(selected);
            questionViewHolder.optionButton.setChecked(selected);
            questionViewHolder.itemView.setOnClickListener(clickListener);
        } else {
            ((QuestionWithCommentHolder) holder).bind(
                    questionPointAnswer,
                    selectedItems.contains(questionPointAnswer),
                    clickListener
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the view type from getItemViewType, so TEXT_ONLY rows always get a
        // QuestionViewHolder, matching the cast in onBindViewHolder.
        if(viewType == TEXT_ONLY) {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_option, parent, false);
            return new QuestionViewHolder(v, colorScheme, true);
        } else {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_option_comment, parent, false);
            return new QuestionWithCommentHolder(v, colorScheme, true);
        }
    }

}
