// Stand-in for UXCam's lazy initializers (com.uxcam:uxcam is not served): create the view-system
// screen-action builder that ScreenActionLazyHolder and ScreenActionSafeLazy hold.
package com.uxcam.internals.screenaction

object ScreenActionLazyInitializer : () -> ViewSystemScreenActionBuilder {
    override fun invoke(): ViewSystemScreenActionBuilder = ViewSystemScreenActionBuilder()
}

object ScreenActionSafeLazyInitializer : () -> ViewSystemScreenActionBuilder {
    override fun invoke(): ViewSystemScreenActionBuilder = ViewSystemScreenActionBuilder()
}
