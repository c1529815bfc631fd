/*
 * Shows the title and subtitle of a call-to-action survey point taken from the "cta_point"
 * argument. When its view is created it also hides the shared top gradient overlay and clears the
 * scroll container's padding, reaching those views through the root view. The base class applies
 * the theme colours during that same onViewCreated call.
 */
package com.talsano.surveys.presentation.cta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirotec.android.R;
import com.talsano.surveys.entities.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;

public class CtaContentFragment extends ContentFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_cta, container, false);
    }

    @Override
    public void applyColorScheme(ThemeColorScheme themeColorScheme) {
        TextView title = getView().findViewById(R.id.title);
        TextView subtitle = getView().findViewById(R.id.subtitle);

        // Title and subtitle both use the primary text colour.
        title.setTextColor(themeColorScheme.textPrimary);
        subtitle.setTextColor(themeColorScheme.textPrimary);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);

        // Found through the root view so that views outside this fragment's own layout can be
        // reached.
        View topGradient = view.getRootView().findViewById(R.id.talsano_scroll_top_gradient_overlay);
        topGradient.setVisibility(View.GONE);

        View scrollContainer = view.getRootView().findViewById(R.id.talsano_scroll_container);
        scrollContainer.setPadding(0, 0, 0, 0);

        // Set by CtaDisplayer.prepareContentFragment. The description fills the title and the
        // content fills the subtitle.
        SurveyCtaSurveyPoint ctaSurveyPoint = getArguments().getParcelable("cta_point");

        title.setText(ctaSurveyPoint.description);
        subtitle.setText(ctaSurveyPoint.content);
    }
}
