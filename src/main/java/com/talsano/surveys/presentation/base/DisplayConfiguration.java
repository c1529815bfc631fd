/*
 * Immutable holder of four display flags for a survey point: small popup, whether content and
 * titles are shown, and whether the submit area gets a background. The fields are boxed Booleans,
 * so each one may be null.
 */
package com.talsano.surveys.presentation.base;

public final class DisplayConfiguration {
    public final Boolean isSmallPopup;
    public final Boolean shouldShowContent;
    public final Boolean shouldShowTitles;
    public final Boolean hasSubmitBackground;

    public DisplayConfiguration(Boolean smallPopUp, Boolean shouldShowContent, Boolean shouldShowTitles, Boolean addSubmitBackground) {
        this.isSmallPopup = smallPopUp;
        this.shouldShowContent = shouldShowContent;
        this.shouldShowTitles = shouldShowTitles;
        this.hasSubmitBackground = addSubmitBackground;
    }
}
