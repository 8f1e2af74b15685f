package com.galbevo.peltedor.ui.main

import com.galbevo.commonbusiness.entity.MerchantInfo

/**
 * The main screen as its presenter sees it.
 */
interface MainView {
    /**
     * index is a tab position of the main screen.
     */
    fun selectTab(index: Int)

    /**
     * This is called with the merchant info the presenter delivers.
     */
    fun handleMerchantInfo(merchantInfo: MerchantInfo)
}
