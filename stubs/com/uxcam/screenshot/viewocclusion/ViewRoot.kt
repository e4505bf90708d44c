// Stand-in for UXCam's ViewRoot key (com.uxcam:screenshot is not served): a window's root view as
// the registry keys it. Views do not override equals, so two keys are equal for the same root.
package com.uxcam.screenshot.viewocclusion

import android.view.View

data class ViewRoot(val viewRoot: View)
