/*
 * Implements FaceService by keeping the context it is given as a BaseActivity for later use.
 */
package com.galbevo.face.services

import android.content.Context

import com.galbevo.commonbusiness.services.FaceService

import app.base.BaseActivity

class FaceServiceImpl : FaceService {

    /**
     * The context must be a non-null BaseActivity, or the cast throws.
     */
    override fun setActivity(context: Context?) {
        activity = context as BaseActivity
    }

    lateinit var activity: BaseActivity


}
