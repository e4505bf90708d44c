// Stand-in for UXCam's ViewSystemScreenActionProvider (com.uxcam:screenaction is not served): the
// interface the vendored ViewSystemScreenActionBuilder implements.
package com.uxcam.screenaction.views

import com.uxcam.screenaction.models.ScreenAction
import com.uxcam.screenaction.models.UXCamView

interface ViewSystemScreenActionProvider {
    fun getScreenAction(uxCamView: UXCamView, density: Float, isHardcoded: Boolean): ScreenAction?
}
