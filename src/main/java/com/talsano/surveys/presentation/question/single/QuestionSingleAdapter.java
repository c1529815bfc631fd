/*
 * Shows one survey question's options as a RecyclerView list where at most one option is selected
 * at a time. Each row gets a debounced click listener that calls selectItem, which stores the new
 * choice in selectedItem and redraws the old and new rows so their checked state swaps. Options
 * that accept a comment use a separate layout and holder whose comment field shows only while
 * checked, and selecting one animates that change. The owning fragment is kept in adapterListener
 * so a click can move focus to its list.
 */
package com.talsano.surveys.presentation.question.single;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.prirotec.android.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.utils.TalsanoViewUtils;

import java.util.List;

public final class QuestionSingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<QuestionPointAnswer> items;
    public final ThemeColorScheme colorScheme;

    @Nullable
    public QuestionSingleFragment adapterListener = null;
    @Nullable
    public QuestionPointAnswer selectedItem;

    public QuestionSingleAdapter(List<QuestionPointAnswer> items, ThemeColorScheme colorScheme) {
        this.items = items;
        this.colorScheme = colorScheme;
    }

    @Override
    public int getItemViewType(int position) {
        QuestionPointAnswer item = items.get(position);
        if (!item.addingCommentAvailable) {
            return 101;
        } else {
            return 102;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 101) {
            // Both holder kinds are built with isMultiChoice false, so they draw the single-choice
            // button.
            return new QuestionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_option, parent, false), colorScheme, false);
        } else {
            return new QuestionWithCommentHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_option_comment, parent, false), colorScheme, false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionPointAnswer item = items.get(position);

        // A new listener is made on each bind so that it captures this row's item and holder.
        DebouncingOnClickListener debouncingOnClickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick() {
                selectItem(item, holder);
            }
        };

        if (getItemViewType(position) == 101) {
            ((QuestionViewHolder) holder).bind(item, item.equals(selectedItem), debouncingOnClickListener);
        } else {
            ((QuestionWithCommentHolder) holder).bind(item, item.equals(selectedItem), debouncingOnClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void selectItem(QuestionPointAnswer newSelectedItem, RecyclerView.ViewHolder holder) {
        // Focus goes to the fragment's list only while the fragment is attached and its list view
        // exists.
        if (adapterListener != null) {
            QuestionSingleFragment questionSingleFragment = adapterListener;
            RecyclerView options = questionSingleFragment.options;
            if (options != null) {
                questionSingleFragment.options.requestFocus();
            }
        }
        if (newSelectedItem.addingCommentAvailable) {
            // Animate within the nearest NestedScrollView, or the topmost parent if there is none
            ViewParent parent = holder.itemView.getParent();
            while (!(parent instanceof NestedScrollView) && parent.getParent() != null) {
                parent = parent.getParent();
            }
            // The transition starts before the rows are rebound, so the comment field appearing or
            // disappearing on the next layout is animated.
            TransitionManager.beginDelayedTransition((ViewGroup) parent,
                    TalsanoViewUtils.DEFAULT_QUESTION_COMMENT_TRANSITION);
        }
        QuestionPointAnswer oldSelectedItem = selectedItem;
        selectedItem = newSelectedItem;

        // Both rows are rebound, because onBindViewHolder compares each item with selectedItem:
        // the new row then shows checked and the old one unchecked.
        notifyItemChanged(items.indexOf(newSelectedItem));
        notifyItemChanged(items.indexOf(oldSelectedItem));
    }
}
