package com.galbevo.commonbusiness.services

import android.content.Context

/**
 * The face-check service of a screen: it is handed the screen it works for.
 */
interface FaceService {
    /**
     * Implementations must accept null.
     */
    fun setActivity(context: Context?)
}
