/*
 * Submit area of a call-to-action point: a button labelled from the point's CTA parameters. A tap
 * submits an answer marked as a successful CTA and, for link CTAs, then opens the link. The link
 * opens through an ACTION_VIEW intent delayed by the fragment animation duration plus 100 ms. When
 * no app can handle the link, a long toast reports it instead. Colours come from the theme that
 * the base class applies.
 */
package com.talsano.surveys.presentation.cta;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.prirotec.android.R;
import com.talsano.surveys.entities.ButtonLinkCtaAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.theming.TalsanoButtonRippleDrawable;

public class CtaSubmitFragment extends SubmitFragment {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView submitButton = view.findViewById(R.id.submit_button);

        // Read from the "cta_point" argument set by CtaDisplayer.prepareSubmitFragment.
        SurveyCtaSurveyPoint surveyPoint = getArguments().getParcelable("cta_point");
        String buttonText = surveyPoint.ctaParams.getButtonText();
        submitButton.setText(buttonText);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_cta, container, false);

        View submitButton = view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick() {
                SurveyAnswer successfulCtaAnswer = new SurveyAnswer();
                successfulCtaAnswer.ctaSuccess = true;
                // Submission happens before the link check, so the answer is sent whether or not
                // the link can be opened.
                submitListener.onSubmit(successfulCtaAnswer);

                SurveyCtaSurveyPoint ctaSurveyPoint = getArguments().getParcelable("cta_point");
                // Only link CTAs start an activity; every other CTA parameter type just submits.
                if (ctaSurveyPoint.ctaParams instanceof ButtonLinkCtaAnswer) {
                    String link = ((ButtonLinkCtaAnswer) ctaSurveyPoint.ctaParams).link;
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // resolveActivity returns null when no installed app handles the URI, which
                    // sends control to the toast branch below.
                    if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        // Captured in a local so the delayed runnable can use it after this click
                        // handler has returned.
                        FragmentActivity activity = getActivity();
                        // With no Looper argument the handler posts to the current thread's
                        // looper, which inside a click callback is the main thread.
                        Handler handler = new Handler();
                        // The wait is the talsano_fragment_anim_duration integer resource plus 100
                        // ms; for example, a 300 ms duration gives a 400 ms wait.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(intent);
                            }
                        }, activity.getResources().getInteger(R.integer.talsano_fragment_anim_duration) + 100);
                    } else {
                        Toast.makeText(requireContext(), getString(R.string.talsano_error_uri_app_missing), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void applyColorScheme(ThemeColorScheme themeColorScheme) {
        // Needs the inflated view, so it runs only after onCreateView has returned.
        TextView view = getView().findViewById(R.id.submit_button);
        view.setTextColor(themeColorScheme.textAccent);
        view.setBackground(new TalsanoButtonRippleDrawable(requireContext(), themeColorScheme));
    }

}
