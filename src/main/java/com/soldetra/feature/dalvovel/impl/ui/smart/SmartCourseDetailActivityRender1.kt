/*
 * Function object that asks the activity's view model to refresh by emitting false.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

class SmartCourseDetailActivityRender1(private val activity: SmartCourseDetailActivity) : () -> Unit {

    override fun invoke() {
        activity.viewModel.refreshRequests.tryEmit(false)
    }
}
