/*
 * Provides an Android view for an express button whose settings are held in plain properties and
 * survive configuration changes through a Bundle. Client id, locale, event handler, controller and
 * the three button appearance settings have fixed getters and empty setters, so they report
 * constants and ignore writes. Region, environment, return URL, theme and resource endpoint keep
 * real state. onSaveInstanceState writes both kinds, plus layout size, visibility and the enabled
 * flag, under the companion's keys, and onRestoreInstanceState reads them back under the same keys
 * before handing the nested parent state to the superclass.
 */
package com.selviren.mobile.sdk.api.expressbutton

import android.os.Bundle
import android.os.Parcelable
import android.widget.LinearLayout
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaEventHandler
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.api.KlarnaProduct
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.api.KlarnaTheme
import com.selviren.mobile.sdk.api.button.KlarnaButtonLabel
import com.selviren.mobile.sdk.api.button.KlarnaButtonShape
import com.selviren.mobile.sdk.api.button.KlarnaButtonTheme
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.logging.LogModifier
import com.selviren.mobile.sdk.logging.SdkLog as Logger
import com.selviren.mobile.sdk.logging.LogOutput as LoggingConfig
import com.selviren.mobile.sdk.permissions.PermissionsComponent

/**
 * The Klarna Express Button view. A representation of a Klarna button.
 */
class KlarnaExpressButton protected constructor() : LinearLayout(null), KlarnaComponent {

    /**
     * Express button client id. Always null; assigned values are ignored.
     */
    var clientId: String?
        get() = null
        set(value) {}

    /**
     * Express button locale. Always null; assigned values are ignored.
     */

    var locale: String?
        get() = null
        set(value) {}

    /**
     * Express button product
     */
    override val products: Set<KlarnaProduct>? = null

    /**
     * Express button return url.
     */
    override var returnURL: String? = null

    /**
     * Klarna theme.
     */
    override lateinit var theme: KlarnaTheme

    /**
     * Klarna Express button event handler. Always null; assigned values are ignored.
     */
    override var eventHandler: KlarnaEventHandler?
        get() = null
        set(value) {}

    /**
     * Express button controller. Always null; assigned values are ignored.
     */

    internal var controller: PermissionsComponent?
        get() = null
        set(value) {}

    /**
     * Express button endpoint.
     */
    override lateinit var resourceEndpoint: KlarnaResourceEndpoint

    /**
     * Express button environment.
     */
    override var environment: KlarnaEnvironment? = null

    /**
     * Express button region.
     */
    override var region: KlarnaRegion? = null

    /**
     * Express button theme. Always the default; assigned values are ignored.
     */
    var buttonTheme: KlarnaButtonTheme
        get() = KlarnaButtonTheme.KLARNA
        set(value) {}

    /**
     * Express button shape. Always the default; assigned values are ignored.
     */
    var buttonShape: KlarnaButtonShape
        get() = KlarnaButtonShape.ROUNDED_RECT
        set(value) {}

    /**
     * Express button label. Always the default; assigned values are ignored.
     */
    var buttonLabel: KlarnaButtonLabel
        get() = KlarnaButtonLabel.KLARNA_PRODUCT
        set(value) {}

    /**
     * Express button logging level
     */
    var loggingLevel: KlarnaLoggingLevel
        get() = LoggingConfig.settings.loggingLevel
        set(value) {
            // The setter writes to the shared logging configuration tagged with the merchant
            // modifier, so the getter of every button reads the same level, and the level is not
            // stored in the saved state below.
            LoggingConfig.LogWriter.setLoggingLevel(value, LogModifier.MERCHANT)
        }

    /**
     * Saves the state of the view.
     *
     * @return A Parcelable containing all relevant keys that define the object.
     */
    override fun onSaveInstanceState(): Parcelable? {
        // theme and resourceEndpoint are lateinit, so both must be assigned before this runs or
        // Kotlin throws UninitializedPropertyAccessException; layoutParams must also be non-null,
        // since its width and height are read directly.
        val bundle = Bundle()
        // The parent view state is nested under its own key so that onRestoreInstanceState can
        // pass it back to the superclass unchanged.
        bundle.putParcelable(KEY_KLARNA_EXPRESS_BUTTON_SUPER_STATE, super.onSaveInstanceState())
        // clientId and locale always read null, so these two entries are always stored as null.
        bundle.putString(KEY_KLARNA_EXPRESS_BUTTON_CLIENT_ID, clientId)
        bundle.putString(KEY_KLARNA_EXPRESS_BUTTON_LOCALE, locale)
        bundle.putInt(KEY_KLARNA_EXPRESS_BUTTON_WIDTH, layoutParams.width)
        bundle.putInt(KEY_KLARNA_EXPRESS_BUTTON_HEIGHT, layoutParams.height)
        bundle.putInt(KEY_KLARNA_EXPRESS_BUTTON_VISIBILITY, visibility)
        bundle.putBoolean(KEY_KLARNA_EXPRESS_BUTTON_ENABLED, isEnabled)
        // The three appearance values always come from the fixed getters, so they are the defaults
        // whatever was assigned before.
        bundle.putSerializable(KEY_KLARNA_EXPRESS_BUTTON_BUTTON_THEME, buttonTheme)
        bundle.putSerializable(KEY_KLARNA_EXPRESS_BUTTON_BUTTON_SHAPE, buttonShape)
        bundle.putSerializable(KEY_KLARNA_EXPRESS_BUTTON_BUTTON_LABEL, buttonLabel)
        // region and environment may be null; a null entry is rejected by the as? cast on restore,
        // which leaves the current value in place.
        bundle.putSerializable(KEY_KLARNA_EXPRESS_BUTTON_REGION, region)
        bundle.putSerializable(KEY_KLARNA_EXPRESS_BUTTON_ENVIRONMENT, environment)
        bundle.putSerializable(KEY_KLARNA_EXPRESS_BUTTON_THEME, theme)
        bundle.putSerializable(KEY_KLARNA_EXPRESS_BUTTON_RESOURCE_ENDPOINT, resourceEndpoint)
        bundle.putString(KEY_KLARNA_EXPRESS_BUTTON_RETURN_URL, returnURL)
        return bundle
    }

    /**
     * Restores the previous state, that was saved in [onSaveInstanceState].
     *
     * @param state The Parcelable bundle containing the previous state values to restore.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle is read here; any other Parcelable, or null, goes straight to the
        // superclass in the else branch.
        if (state is Bundle) {
            // All steps share one try block and run in order, so if one throws, the values already
            // applied stay applied, the remaining ones and the superclass restore are skipped, and
            // the failure is only logged.
            try {
                state.getString(KEY_KLARNA_EXPRESS_BUTTON_CLIENT_ID)?.let {
                    // This assignment reaches an empty setter, so clientId still reads null
                    // afterwards; the same holds for locale and for the button shape, label and
                    // theme below.
                    clientId = it
                }
                state.getString(KEY_KLARNA_EXPRESS_BUTTON_LOCALE)?.let {
                    locale = it
                }
                // getInt returns 0 for a missing key, so a bundle without these entries sets width
                // and height to 0 rather than leaving them as they were.
                layoutParams.width = state.getInt(KEY_KLARNA_EXPRESS_BUTTON_WIDTH)
                layoutParams.height = state.getInt(KEY_KLARNA_EXPRESS_BUTTON_HEIGHT)
                visibility = state.getInt(KEY_KLARNA_EXPRESS_BUTTON_VISIBILITY)
                // getBoolean returns false for a missing key, so such a bundle disables the view.
                isEnabled = state.getBoolean(KEY_KLARNA_EXPRESS_BUTTON_ENABLED)
                state.getString(KEY_KLARNA_EXPRESS_BUTTON_RETURN_URL)?.let {
                    returnURL = it
                }
                (state.getSerializable(KEY_KLARNA_EXPRESS_BUTTON_BUTTON_SHAPE) as? KlarnaButtonShape)?.let {
                    buttonShape = it
                }
                (state.getSerializable(KEY_KLARNA_EXPRESS_BUTTON_BUTTON_LABEL) as? KlarnaButtonLabel)?.let {
                    buttonLabel = it
                }
                (state.getSerializable(KEY_KLARNA_EXPRESS_BUTTON_BUTTON_THEME) as? KlarnaButtonTheme)?.let {
                    buttonTheme = it
                }
                (state.getSerializable(KEY_KLARNA_EXPRESS_BUTTON_REGION) as? KlarnaRegion)?.let {
                    region = it
                }
                (state.getSerializable(KEY_KLARNA_EXPRESS_BUTTON_ENVIRONMENT) as? KlarnaEnvironment)?.let {
                    environment = it
                }
                (state.getSerializable(KEY_KLARNA_EXPRESS_BUTTON_THEME) as? KlarnaTheme)?.let {
                    // When the entry is present, this also initialises the lateinit theme and
                    // resourceEndpoint, which onSaveInstanceState needs before it can run.
                    theme = it
                }
                (state.getSerializable(KEY_KLARNA_EXPRESS_BUTTON_RESOURCE_ENDPOINT) as? KlarnaResourceEndpoint)
                    ?.let {
                        resourceEndpoint = it
                    }
                // The parent state is restored only after the custom fields; a missing entry skips
                // the superclass call entirely.
                val superState = state.getParcelable<Parcelable>(KEY_KLARNA_EXPRESS_BUTTON_SUPER_STATE)
                superState?.let {
                    super.onRestoreInstanceState(it)
                }
            } catch (error: Throwable) {
                // Any Throwable is caught, so restoring never throws out of this method; only the
                // error's message text is logged, with this view as the component.
                Logger.e(
                    component = this,
                    message = "Failed to restore saved instance state values in Klarna Express Button. " +
                        "Error: ${error.message}"
                )
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Keys shared by the save and restore methods; renaming one means bundles written under the
     * old key no longer restore that value.
     */
    companion object {
        private const val KEY_KLARNA_EXPRESS_BUTTON_SUPER_STATE = "KEY_LEB_SUPER_STATE"
        private const val KEY_KLARNA_EXPRESS_BUTTON_CLIENT_ID = "KEY_LEB_CLIENT_ID"
        private const val KEY_KLARNA_EXPRESS_BUTTON_LOCALE = "KEY_KEB_LOCALE"
        private const val KEY_KLARNA_EXPRESS_BUTTON_WIDTH = "KEY_KEB_WIDTH"
        private const val KEY_KLARNA_EXPRESS_BUTTON_HEIGHT = "KEY_KEB_HEIGHT"
        private const val KEY_KLARNA_EXPRESS_BUTTON_ENABLED = "KEY_KEB_ENABLED"
        private const val KEY_KLARNA_EXPRESS_BUTTON_VISIBILITY = "KEY_KEB_VISIBILITY"
        private const val KEY_KLARNA_EXPRESS_BUTTON_REGION = "KEY_KEB_REGION"
        private const val KEY_KLARNA_EXPRESS_BUTTON_ENVIRONMENT = "KEY_KEB_ENVIRONMENT"
        private const val KEY_KLARNA_EXPRESS_BUTTON_THEME = "KEY_KEB_THEME"
        private const val KEY_KLARNA_EXPRESS_BUTTON_RESOURCE_ENDPOINT = "KEY_KEB_RESOURCE_ENDPOINT"
        private const val KEY_KLARNA_EXPRESS_BUTTON_BUTTON_THEME = "KEY_KEB_BUTTON_THEME"
        private const val KEY_KLARNA_EXPRESS_BUTTON_BUTTON_SHAPE = "KEY_KEB_BUTTON_SHAPE"
        private const val KEY_KLARNA_EXPRESS_BUTTON_BUTTON_LABEL = "KEY_KEB_BUTTON_LABEL"
        private const val KEY_KLARNA_EXPRESS_BUTTON_RETURN_URL = "KEY_KEB_RETURN_URL"
    }
}
