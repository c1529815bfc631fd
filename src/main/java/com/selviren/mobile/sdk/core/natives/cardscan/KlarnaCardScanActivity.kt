/*
 * Runs the card scanning screen on top of the base scan activity. It restyles the inherited
 * layout, replaces the shaded background with a custom overlay and shows localized instruction
 * text. onCreate builds the analytics dispatcher and then calls customizeUi. After that, inherited
 * callbacks drive a one-way state progression: setNumberAndExpiryAnimated shows a loading
 * indicator, and onCardScanned shows the card logo and, after a delay, returns the number and
 * expiry to the caller. All text comes from getText, which reads the configuration file first and
 * falls back to Android string resources. Failures inside the try blocks are logged and reported
 * as internal error events.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.ConfigurationCompat
import com.getbouncer.cardscan.base.ScanActivityImpl
import com.getbouncer.cardscan.base.f
import com.getbouncer.cardscan.base.g
import com.prirotec.android.R
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.core.io.configuration.model.config.TextItem
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.EventLevel
import com.selviren.mobile.sdk.analytics.ComponentAnalyticsManager as AnalyticsEventDispatcher
import com.selviren.mobile.sdk.analytics.AnalyticsManager
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent.AnalyticsEventBuilder
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent.AnalyticsEventBuilder.AddErrorAction
import com.selviren.mobile.sdk.config.manager.ConfigManager
import com.selviren.mobile.sdk.logging.SdkLog as SdkLogger
import com.selviren.mobile.sdk.util.TextFormatter
import com.selviren.mobile.sdk.shared.util.dimension.DimensionConverter
import java.util.Locale

open class KlarnaCardScanActivity : ScanActivityImpl() {

    companion object {

        /**
         * Result code the caller receives when camera permission was denied and the user dismissed
         * the explanation dialog.
         */
        const val RESULT_REJECTED_PERMISSION = 51000
    }

    /**
     * Assigned in onCreate before customizeUi runs. Every error path calls logAnalyticEvent, so
     * any use before that assignment would throw.
     */
    private lateinit var analyticsManager: AnalyticsEventDispatcher

    /**
     * These keys are looked up in the configuration file. The same strings are then tried as
     * Android string resource names when the file has no text.
     */
    private val holdTextId = "paymentView.card.instructions.hold"
    private val scanningTextId = "paymentView.card.instructions.scanning"
    private val successTextId = "paymentView.card.instructions.success"
    private val cameraAccessTitleTextId = "paymentView.card.access.title"
    private val cameraAccessDescriptionTextId = "paymentView.card.access.description"
    private val cameraAccessActionTextId = "paymentView.card.access.action"

    /**
     * Moves only forward, HOLD to SCANNING to SUCCESS, and SUCCESS can also follow HOLD directly.
     * Each show method checks it so its views are added once, however often the callback fires.
     */
    private var cardScanState = CARD_SCAN_STATE.HOLD
    /**
     * Milliseconds between showing the success state and returning the result, so the card logo
     * stays visible briefly.
     */
    private val RESULT_DELAY = 700
    /**
     * Stays -1 until showScanning creates the loading view. With -1, findViewById in
     * showSuccessful returns null and the stop step is skipped.
     */
    private var loadingViewId = -1

    private fun customizeUi() {
        try {
            // The close button's parent must be a ConstraintLayout; otherwise the cast throws and
            // the rest of the restyling is skipped and logged.
            val constraintLayout = findViewById<View>(R.id.closeButton).parent as ConstraintLayout
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            val button = findViewById<Button>(R.id.closeButton)
            val closeButtonLayoutParams = button.layoutParams as ConstraintLayout.LayoutParams
            // Pins the close button to the parent's end and drops its start constraint, so it sits
            // in the top end corner.
            constraintSet.connect(button.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.clear(button.id, ConstraintSet.START)
            constraintSet.applyTo(constraintLayout)
            closeButtonLayoutParams.marginEnd = DimensionConverter.dpToPx(20)
            closeButtonLayoutParams.marginStart = 0
            // setMargins changes only the left, top, right and bottom margins. The end margin set
            // above is stored separately and keeps the 20 dp gap from the edge.
            closeButtonLayoutParams.setMargins(0, DimensionConverter.dpToPx(20), 0, 0)
            button.layoutParams = closeButtonLayoutParams

            val cardScanRectangle = findViewById<View>(R.id.cardRectangle)
            val cardRectangleLayoutParams = cardScanRectangle.layoutParams as ConstraintLayout.LayoutParams
            cardRectangleLayoutParams.marginEnd = DimensionConverter.dpToPx(28)
            cardRectangleLayoutParams.marginStart = DimensionConverter.dpToPx(28)
            cardScanRectangle.layoutParams = cardRectangleLayoutParams
            // The base rectangle view is hidden, because the replacement overlay draws its own
            // cutout and corners.
            cardScanRectangle.visibility = View.INVISIBLE

            findViewById<View>(R.id.scanCard).visibility = View.INVISIBLE

            val positionCard = findViewById<TextView>(R.id.positionCard)
            val positionCardLayoutParams = positionCard.layoutParams as ConstraintLayout.LayoutParams
            positionCardLayoutParams.setMargins(
                positionCardLayoutParams.leftMargin,
                DimensionConverter.dpToPx(28),
                positionCardLayoutParams.rightMargin,
                positionCardLayoutParams.bottomMargin
            )
            positionCard.layoutParams = positionCardLayoutParams
            positionCard.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            positionCard.text = getText(holdTextId)

            findViewById<View>(R.id.flashlightButton).visibility = View.GONE

            val primaryView = findViewById<View>(R.id.shadedBackground)
            // The overlay takes the shaded view's layout params and id, so anything that looks up
            // that id finds the overlay instead.
            val secondaryView = KlarnaCardScanOverlay(this)
            secondaryView.layoutParams = primaryView.layoutParams
            secondaryView.id = primaryView.id
            val viewGroup = primaryView.parent as ViewGroup
            viewGroup.removeView(primaryView)
            // addView appends the overlay as the last child, which draws it above its siblings.
            // That is why the instruction text is brought to the front afterwards.
            viewGroup.addView(secondaryView)

            findViewById<TextView>(R.id.positionCard).bringToFront()
        } catch (throwable: Throwable) {
            val errorMessage = "Error setting up the card scanning view. Error: ${throwable.message}"
            logAnalyticEvent(
                AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventType.INTERNAL_ERROR.eventName,
                    EventLevel.Error
                ).apply { addAction(AddErrorAction("failedToSetupCardScanningView", errorMessage, null)) }
            )
            SdkLogger.logError(this, errorMessage)
        }
    }

    /**
     * Resolves text in three steps: configuration text for the current locale, then a string
     * resource with the same name as id, then placeholder substitution. Returns null when no text
     * is found or any step throws.
     */
    private fun getText(id: String, vararg placeholderValues: String): String? {
        var text: String? = null
        try {
            val configFile = ConfigManager.getInstance(null).loadAsset(false)?.data as? ConfigFile
            configFile?.readTextObject(id)?.let { textObject: TextItem ->
                // The default locale is only used when no configuration is available
                val configuration = resources?.configuration
                // The first locale of the resource configuration is used, formatted by
                // TextFormatter. If that list is empty, the locale becomes null and is still
                // passed on.
                val locale = if (configuration != null) {
                    ConfigurationCompat.getLocales(configuration)[0]?.toString()?.let { TextFormatter.formatLocale(it) }
                } else {
                    TextFormatter.formatLocale(Locale.getDefault().toString())
                }
                text = textObject.readLocalizationValue(locale)
            }
        } catch (throwable: Throwable) {
            val errorMessage = "Error getting the text value in card scanning. Error: ${throwable.message}"
            logAnalyticEvent(
                AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventType.INTERNAL_ERROR.eventName,
                    EventLevel.Error
                ).apply { addAction(AddErrorAction("failedToSetupCardScanningView", errorMessage, null)) }
            )
            SdkLogger.logError(this, errorMessage)
            return null
        }

        if (text.isNullOrEmpty()) {
            try {
                // getIdentifier returns 0 for an unknown name, and getString(0) throws. That
                // exception is caught here, so a missing resource just leads to the null return
                // below.
                text = getString(resources.getIdentifier(id, "string", this.packageName))
            } catch (ignored: Throwable) {
                // A missing string resource leaves the text empty
            }
            if (text.isNullOrEmpty()) {
                return null
            }
        }

        try {
            val placeholders: ArrayList<String>? = getTextPlaceholders(id)
            // Substitution needs both placeholders from the configuration and values from the
            // caller. If either list is empty, the text is returned unchanged.
            if (!placeholders.isNullOrEmpty() && placeholderValues.isNotEmpty()) {
                for (i in placeholderValues.indices) {
                    // Each value replaces every match of the placeholder at the same index, and
                    // the placeholder is treated as a regular expression. For example,
                    // showSuccessful passes the single value "Card", which replaces all matches of
                    // placeholders[0]. Fewer placeholders than values makes the index throw, which
                    // is logged below and returns null.
                    text = text?.replace(Regex(placeholders[i]), placeholderValues[i])
                }
            }
            return text
        } catch (throwable: Throwable) {
            val errorMessage = "Error getting the text value in card scanning. Error: ${throwable.message}"
            logAnalyticEvent(
                AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventType.INTERNAL_ERROR.eventName,
                    EventLevel.Error
                ).apply { addAction(AddErrorAction("failedToSetupCardScanningView", errorMessage, null)) }
            )
            SdkLogger.logError(this, errorMessage)
            return null
        }
    }

    /**
     * Reloads the configuration and returns the placeholder list for id. The result is null when
     * there is no file, no text item or an exception.
     */
    private fun getTextPlaceholders(id: String): ArrayList<String>? {
        try {
            val configFile = ConfigManager.getInstance(null).loadAsset(false)?.data as? ConfigFile
            return configFile?.readTextObject(id)?.placeholders
        } catch (throwable: Throwable) {
            val errorMessage =
                "Error reading the text placeholder from config file in card scanning. Error: ${throwable.message}"
            logAnalyticEvent(
                AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventType.INTERNAL_ERROR.eventName,
                    EventLevel.Error
                ).apply { addAction(AddErrorAction("failedToSetupCardScanningView", errorMessage, null)) }
            )
            SdkLogger.logError(this, errorMessage)
        }
        return null
    }

    private fun logAnalyticEvent(analyticsEventBuilder: AnalyticsEventBuilder) {
        analyticsManager.dispatchEvent(analyticsEventBuilder)
    }

    /**
     * Reached through setNumberAndExpiryAnimated.
     */
    private fun showScanning() {
        try {
            if (cardScanState != CARD_SCAN_STATE.SCANNING) {
                cardScanState = CARD_SCAN_STATE.SCANNING
                val constraintLayout = findViewById<View>(R.id.closeButton).parent as ConstraintLayout
                val positionCard = findViewById<TextView>(R.id.positionCard)
                positionCard.text = getText(scanningTextId)
                // With a wrapping width, the text can be packed next to the icon instead of
                // stretching across the row.
                positionCard.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT

                val constraintSet = ConstraintSet()

                // The loading view must be added to the layout before the ConstraintSet is cloned,
                // so the set contains an entry for its generated id.
                val loadingView = AppCompatImageView(this)
                loadingView.id = View.generateViewId()
                // Saved so that showSuccessful can find and hide this view later.
                loadingViewId = loadingView.id
                constraintLayout.addView(loadingView)
                constraintSet.clone(constraintLayout)

                loadingView.setImageDrawable(
                    AppCompatResources.getDrawable(
                        this,
                        R.drawable.cardscanning_loading_klarna_inapp_sdk
                    )
                )
                val loadingImage = loadingView.drawable
                if (loadingImage is Animatable) {
                    loadingImage.start()
                }

                // Top and bottom constraints to the text centre the icon vertically on it. Start
                // to parent, end to text start and text start back to the icon form a packed
                // horizontal chain, so the icon sits directly before the text.
                constraintSet.connect(loadingView.id, ConstraintSet.TOP, positionCard.id, ConstraintSet.TOP)
                constraintSet.connect(loadingView.id, ConstraintSet.BOTTOM, positionCard.id, ConstraintSet.BOTTOM)
                constraintSet.connect(loadingView.id, ConstraintSet.END, positionCard.id, ConstraintSet.START)
                constraintSet.connect(loadingView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.getConstraint(loadingView.id).layout.horizontalChainStyle = ConstraintSet.CHAIN_PACKED

                constraintSet.connect(positionCard.id, ConstraintSet.START, loadingView.id, ConstraintSet.END)
                constraintSet.applyTo(constraintLayout)
            }
        } catch (throwable: Throwable) {
            val errorMessage = "Error showing the scanning state in card scanning. Error: ${throwable.message}"
            logAnalyticEvent(
                AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventType.INTERNAL_ERROR.eventName,
                    EventLevel.Error
                ).apply { addAction(AddErrorAction("failedToSetupCardScanningView", errorMessage, null)) }
            )
            SdkLogger.logError(this, errorMessage)
        }
    }

    /**
     * Stops and hides the loading indicator, then replaces the text and places a card logo using
     * the same chain arrangement as showScanning.
     */
    private fun showSuccessful(numberResult: String?) {
        try {
            if (cardScanState != CARD_SCAN_STATE.SUCCESS) {
                cardScanState = CARD_SCAN_STATE.SUCCESS
                val loadingView = findViewById<ImageView>(loadingViewId)
                loadingView?.let {
                    val loadingImage = loadingView.drawable
                    if (loadingImage is Animatable) {
                        loadingImage.stop()
                    }
                    loadingView.visibility = View.GONE
                }
                val constraintLayout = findViewById<View>(R.id.closeButton).parent as ConstraintLayout
                val positionCard = findViewById<TextView>(R.id.positionCard)
                val cardType = g.a(numberResult, true)
                // The success text receives cardType.j as its placeholder value, or "Card" when
                // g.a gives f.UNKNOWN.
                positionCard.text = getText(successTextId, if (cardType != f.UNKNOWN) cardType.j else "Card")
                positionCard.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT

                val constraintSet = ConstraintSet()

                val logoView = AppCompatImageView(this)
                logoView.id = View.generateViewId()
                constraintLayout.addView(logoView)
                constraintSet.clone(constraintLayout)
                // The drawable comes from g.n for the card's type, with the unknown-card drawable
                // used when that lookup returns null.
                logoView.setImageDrawable(
                    AppCompatResources.getDrawable(
                        this,
                        g.a(numberResult, true).let { cardType: f ->
                            g.n[cardType]
                        } ?: R.drawable.bouncer_card_unknown
                    )
                )

                constraintSet.connect(logoView.id, ConstraintSet.TOP, positionCard.id, ConstraintSet.TOP)
                constraintSet.connect(logoView.id, ConstraintSet.BOTTOM, positionCard.id, ConstraintSet.BOTTOM)
                constraintSet.connect(logoView.id, ConstraintSet.END, positionCard.id, ConstraintSet.START)
                constraintSet.connect(logoView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.getConstraint(logoView.id).layout.horizontalChainStyle = ConstraintSet.CHAIN_PACKED

                constraintSet.connect(positionCard.id, ConstraintSet.START, logoView.id, ConstraintSet.END)
                constraintSet.applyTo(constraintLayout)
            }
        } catch (throwable: Throwable) {
            val errorMessage = "Error showing the successful state in card scanning. Error: ${throwable.message}"
            logAnalyticEvent(
                AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventType.INTERNAL_ERROR.eventName,
                    EventLevel.Error
                ).apply { addAction(AddErrorAction("failedToSetupCardScanningView", errorMessage, null)) }
            )
            SdkLogger.logError(this, errorMessage)
        }
    }

    /**
     * Shows the success state at once and delivers the result RESULT_DELAY ms later on this
     * thread's looper. That looper must exist, because the !! throws when there is none.
     */
    override fun onCardScanned(numberResult: String?, month: String?, year: String?) {
        showSuccessful(numberResult)
        Handler(Looper.myLooper()!!).postDelayed({
            val intent = Intent()
            // The caller reads the result under the keys cardNumber, expiryMonth and expiryYear.
            // Any of them may be null.
            intent.putExtra("cardNumber", numberResult)
            intent.putExtra("expiryMonth", month)
            intent.putExtra("expiryYear", year)
            setResult(RESULT_OK, intent)
            finish()
        }, RESULT_DELAY.toLong())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session id may be missing, in which case null is passed on to AnalyticsManager.
        val sessionId = intent.getStringExtra("session_id")
        val analyticsManager = AnalyticsManager(null, sessionId)
        this.analyticsManager = AnalyticsEventDispatcher(null, analyticsManager)
        // Runs after the dispatcher is assigned, because customizeUi's error path sends an
        // analytics event.
        customizeUi()
    }

    /**
     * Only the first grant result is read. An empty array throws, and the exception is caught and
     * logged below without showing a dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray) {
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // mIsPermissionCheckDone and wasPermissionDenied are inherited from the base
                // activity. Exactly one of them is set, depending on the first result.
                mIsPermissionCheckDone = true
            } else {
                wasPermissionDenied = true
                val alertDialogBuilder = AlertDialog.Builder(this)
                // getText can return null here, which leaves the message, title or button label
                // without text.
                alertDialogBuilder.setMessage(getText(cameraAccessDescriptionTextId))
                    .setTitle(getText(cameraAccessTitleTextId))
                alertDialogBuilder.setPositiveButton(
                    getText(cameraAccessActionTextId)
                ) { _: DialogInterface?, _: Int ->
                    setResult(RESULT_REJECTED_PERMISSION)
                    finish()
                }
                val alertDialog: AlertDialog = alertDialogBuilder.create()
                // Because the dialog cannot be cancelled, its button is the only way out, and it
                // always ends the screen with RESULT_REJECTED_PERMISSION.
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.setCancelable(false)
                alertDialog.show()
            }
        } catch (throwable: Throwable) {
            val errorMessage =
                "Error processing the camera permission result in card scanning. Error: ${throwable.message}"
            logAnalyticEvent(
                AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventType.INTERNAL_ERROR.eventName,
                    EventLevel.Error
                ).apply { addAction(AddErrorAction("failedToSetupCardScanningView", errorMessage, null)) }
            )
            SdkLogger.logError(this, errorMessage)
        }
    }

    /**
     * Ignores duration and, instead of the inherited behaviour, switches the screen to the
     * scanning state.
     */
    override fun setNumberAndExpiryAnimated(duration: Long) {
        showScanning()
    }

    enum class CARD_SCAN_STATE {

        HOLD,
        SCANNING,
        SUCCESS
    }
}
