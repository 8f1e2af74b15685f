package com.galbevo.trade.ui.gathering

import android.os.Bundle
import app.merchant.MerchantManager
import app.trade.inject.gathering.AlipayQrcodeInjectBase

/**
 * Collection by an Alipay QR code.
 */
class AlipayQrcodeActivity : AlipayQrcodeInjectBase() {
    lateinit var appCache: MerchantManager
    /**
     * payType 1 gives the Alipay title. 0 is the collection-code screen.
     */
    private val flow = QrcodeCollectFlow(this, 1)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        flow.bind()
    }

    override fun onDestroy() {
        // Polling is stopped before super, so no queued query runs against the finished screen.
        flow.stop()
        super.onDestroy()
    }
}
