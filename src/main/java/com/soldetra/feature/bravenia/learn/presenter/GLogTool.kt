package com.soldetra.feature.bravenia.learn.presenter

import android.util.Log

/**
 * The study presenters' log of failed reports, kept in the device log.
 */
internal object GLogTool {
    fun uploadInfo(message: String) {
        Log.i("GLogTool", message)
    }
}
