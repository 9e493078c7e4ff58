/*
 * Unregisters a picture-in-picture mode listener when the Compose effect that owns it is disposed.
 */
package com.cyrora.labs.ui.player

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer

class PictureInPictureListenerDisposer(
    private val activity: Activity?,
    private val listener: Consumer<PictureInPictureModeChangedInfo>
) : DisposableEffectResult {
    /**
     * The listener is removed only when the activity is a ComponentActivity. For a null activity
     * or any other Activity subclass, nothing happens.
     */
    override fun dispose() {
        (activity as? ComponentActivity)?.removeOnPictureInPictureModeChangedListener(listener)
    }
}
