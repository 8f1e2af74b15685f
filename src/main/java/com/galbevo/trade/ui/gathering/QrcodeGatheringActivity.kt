package com.galbevo.trade.ui.gathering

import android.os.Bundle
import app.merchant.MerchantManager
import app.trade.inject.gathering.QrcodeGatheringInjectBase

/**
 * Collection by the merchant's QR code.
 */
class QrcodeGatheringActivity : QrcodeGatheringInjectBase() {
    lateinit var appCache: MerchantManager
    /**
     * The flow gets this while the activity is still being constructed, and it is bound only in
     * onCreate.
     */
    private val flow = QrcodeCollectFlow(this, 0)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // This runs after super.onCreate, so the flow binds to an activity that has finished its
        // base setup.
        flow.bind()
    }

    override fun onDestroy() {
        // The flow is stopped before super.onDestroy, while the activity it was built with still
        // exists.
        flow.stop()
        super.onDestroy()
    }
}
