// Stand-in for the card scanner library's scan screen (com.getbouncer cardscan-base), which is not
// served: it shows the scan layout and reports a card only through onCardScanned; there is no camera.
package com.getbouncer.cardscan.base

import android.app.Activity
import android.os.Bundle
import com.prirotec.android.R

open class ScanActivityImpl : Activity() {

    protected var mIsPermissionCheckDone = false

    protected var wasPermissionDenied = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cardscan_base_activity)
        findViewById<android.view.View>(R.id.closeButton).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Called with the number and expiry of a scanned card.
     */
    open fun onCardScanned(numberResult: String?, month: String?, year: String?) {}

    /**
     * Called when the number of a card starts being shown.
     */
    open fun setNumberAndExpiryAnimated(duration: Long) {}
}
