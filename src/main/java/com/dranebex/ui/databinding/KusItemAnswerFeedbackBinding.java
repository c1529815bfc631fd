/*
 * Binds the answer-feedback item: a follow-up question text, a container holding two text buttons
 * and a container holding two emoji texts. inflate loads it detached and optionally adds it to a
 * parent before delegating to bind. bind looks up seven views in order and returns a binding only
 * when all are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusItemAnswerFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView followupQuestion;

  /**
   * The two containers are bound alongside their buttons and emoji texts, so a whole group can be
   * reached through one field as well as each child on its own.
   */
  @NonNull
  public final LinearLayout textButtonBox;

  @NonNull
  public final Button positiveTextButton;

  @NonNull
  public final Button negativeTextButton;

  @NonNull
  public final LinearLayout emojiBox;

  @NonNull
  public final TextView positiveEmoji;

  @NonNull
  public final TextView negativeEmoji;

  /**
   * Private; its seven view arguments come only from bind's successful lookups.
   */
  private KusItemAnswerFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView followupQuestion,
      @NonNull LinearLayout textButtonBox,
      @NonNull Button positiveTextButton,
      @NonNull Button negativeTextButton,
      @NonNull LinearLayout emojiBox,
      @NonNull TextView positiveEmoji,
      @NonNull TextView negativeEmoji) {
    this.rootView = rootView;
    this.followupQuestion = followupQuestion;
    this.textButtonBox = textButtonBox;
    this.positiveTextButton = positiveTextButton;
    this.negativeTextButton = negativeTextButton;
    this.emojiBox = emojiBox;
    this.positiveEmoji = positiveEmoji;
    this.negativeEmoji = negativeEmoji;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemAnswerFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemAnswerFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned root is this item's LinearLayout even when
    // parent is given.
    View root = inflater.inflate(R.layout.kus_item_answer_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemAnswerFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id naming the view that was not found.
      id = R.id.followup_question;
      TextView followupQuestion = ViewBindings.findChildViewById(rootView, id);
      if (followupQuestion == null) {
        break missingId;
      }

      id = R.id.text_button_box;
      LinearLayout textButtonBox = ViewBindings.findChildViewById(rootView, id);
      if (textButtonBox == null) {
        break missingId;
      }

      id = R.id.positive_text_button;
      Button positiveTextButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveTextButton == null) {
        break missingId;
      }

      id = R.id.negative_text_button;
      Button negativeTextButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeTextButton == null) {
        break missingId;
      }

      // The emoji container is checked after both text buttons; if text_button_box is missing,
      // emoji_box is never searched.
      id = R.id.emoji_box;
      LinearLayout emojiBox = ViewBindings.findChildViewById(rootView, id);
      if (emojiBox == null) {
        break missingId;
      }

      id = R.id.positive_emoji;
      TextView positiveEmoji = ViewBindings.findChildViewById(rootView, id);
      if (positiveEmoji == null) {
        break missingId;
      }

      id = R.id.negative_emoji;
      TextView negativeEmoji = ViewBindings.findChildViewById(rootView, id);
      if (negativeEmoji == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout, even
      // when all seven children exist.
      return new KusItemAnswerFeedbackBinding((LinearLayout) rootView,
          followupQuestion,
          textButtonBox,
          positiveTextButton,
          negativeTextButton,
          emojiBox,
          positiveEmoji,
          negativeEmoji);
    }
    // Example: if everything up to positive_emoji is found but negative_emoji is not, id is
    // R.id.negative_emoji and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
