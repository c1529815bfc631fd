/*
 * Shows the survey that the DisplayEngine from TalsanoSurveys is presenting. onCreate finishes at
 * once when there is no engine or current displayer. Otherwise it rejoins fragments restored after
 * recreation to the current displayer, or asks the engine to attach this activity. showSurveyPoint
 * restyles the card for one point and swaps in that displayer's content and submit fragments.
 * onDestroy tells the engine only when the activity is really finishing.
 */
package com.talsano.surveys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.prirotec.android.R;
import com.talsano.surveys.entities.SurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;
import com.talsano.surveys.presentation.base.ToastErrorDisplayer;

/**
 * Hosts the current survey point of the DisplayEngine: its titles, its content fragment and its
 * submit fragment.
 */
public class SurveyActivity extends AppCompatActivity {
    /**
     * Null when surveys were never initialised; onCreate checks it before any use.
     */
    public DisplayEngine displayEngine;
    public final ToastErrorDisplayer errorDisplayer = new ToastErrorDisplayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: fragments restored by super.onCreate read it.
        displayEngine = TalsanoSurveys.getDisplayEngine();
        super.onCreate(savedInstanceState);
        // With nothing to show, the activity closes itself; this also covers recreation after the
        // engine has lost its current displayer.
        if (displayEngine == null || displayEngine.currentDisplayer == null) {
            finish();
            return;
        }
        setContentView(R.layout.talsano_activity_survey);
        // The close button hands over to the engine instead of finishing the activity here.
        findViewById(R.id.talsano_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayEngine.closeSurvey();
            }
        });

        // Fragments found in the containers after super.onCreate mean the activity was recreated
        // with saved state.
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.talsano_content_container);
        Fragment submit = getSupportFragmentManager().findFragmentById(R.id.talsano_submit_container);
        // Both fragments must be restored with the right types; otherwise attach runs and the
        // engine starts the display afresh.
        if (content instanceof ContentFragment && submit instanceof SubmitFragment) {
            // Recreated: the restored fragments keep their state and are joined to the displayer.
            displayEngine.currentDisplayer.contentFragment = (ContentFragment) content;
            ((SubmitFragment) submit).submitListener = displayEngine.currentDisplayer;
        } else {
            displayEngine.attach(this);
        }
    }

    /**
     * Shows a point as its displayer configures it, in the current survey's colours.
     */
    public void showSurveyPoint(SurveyPointDisplayer<?> displayer) {
        SurveyPoint point = displayer.surveyPoint;
        DisplayConfiguration configuration = displayer.getDisplayConfiguration();
        // Every colour below comes from the current survey's theme.
        ThemeColorScheme theme = displayEngine.currentSurvey.theme;

        View card = findViewById(R.id.talsano_card);
        card.setBackgroundColor(theme.backgroundPrimary);
        // A null isSmallPopup counts as false, as do the other Boolean flags below. A small popup
        // wraps its content, and otherwise the card fills the screen.
        card.getLayoutParams().height = Boolean.TRUE.equals(configuration.isSmallPopup)
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        // Needed because the layout params were changed in place rather than reassigned.
        card.requestLayout();

        TextView title = findViewById(R.id.talsano_point_title);
        TextView description = findViewById(R.id.talsano_point_content);
        title.setText(point.description);
        title.setTextColor(theme.textPrimary);
        description.setText(point.content);
        description.setTextColor(theme.textSecondary);
        // Title and description always share one visibility.
        int titlesVisibility = Boolean.TRUE.equals(configuration.shouldShowTitles) ? View.VISIBLE : View.GONE;
        title.setVisibility(titlesVisibility);
        description.setVisibility(titlesVisibility);

        // A CTA content hides the gradient and clears the padding; every point starts from both.
        View scrollContainer = findViewById(R.id.talsano_scroll_container);
        // Padding and gradient are reset on every point so a previous CTA point's changes do not
        // carry over.
        int padding = getResources().getDimensionPixelSize(R.dimen.talsano_space_md);
        scrollContainer.setPadding(padding, padding, padding, padding);
        scrollContainer.setVisibility(Boolean.TRUE.equals(configuration.shouldShowContent) ? View.VISIBLE : View.GONE);
        findViewById(R.id.talsano_scroll_top_gradient_overlay).setVisibility(View.VISIBLE);
        findViewById(R.id.talsano_submit_container).setBackgroundColor(
                Boolean.TRUE.equals(configuration.hasSubmitBackground) ? theme.backgroundSecondary : Color.TRANSPARENT);

        // Each point gets new fragments, wired the same way as in the restore branch of onCreate:
        // the displayer keeps the content and listens to submit.
        ContentFragment content = displayer.prepareContentFragment();
        SubmitFragment submit = displayer.prepareSubmitFragment(this);
        displayer.contentFragment = content;
        submit.submitListener = displayer;
        // Both are replaced in one transaction, so content and submit switch together once the
        // commit runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.talsano_content_container, content)
                .replace(R.id.talsano_submit_container, submit)
                .commit();
    }

    @Override
    protected void onDestroy() {
        // isFinishing separates a final close from a configuration change; on recreation
        // onCreate's restore branch takes over instead.
        if (isFinishing() && displayEngine != null) {
            displayEngine.onActivityFinished(this);
        }
        super.onDestroy();
    }
}
