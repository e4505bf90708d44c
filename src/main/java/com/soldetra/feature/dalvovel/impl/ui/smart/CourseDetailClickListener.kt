/*
 * Handles clicks on the course detail screen, and the integer code given at construction picks the
 * behaviour: 0 goes back, 1 runs the primary button action, and any other code opens the report
 * page. Codes other than 0 read the host view model's current uiState and act only when it is a
 * SuccessState, so clicks during other states do nothing. Each acting branch records an analytics
 * event before it navigates, and every click, whatever the branch, is then passed to the Sensors
 * Data auto-track helper.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.view.View
import android.widget.Toast
import app.config.RouterConfig
import com.soldetra.core.analytics.ext.trackDalvovelGoToClass
import com.soldetra.core.analytics.ext.trackDalvovelLessonAction
import com.soldetra.feature.dalvovel.impl.R
import com.soldetra.feature.dalvovel.impl.data.ActionType
import com.soldetra.feature.dalvovel.impl.ui.vm.SuccessState
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CourseDetailClickListener(
    val host:SmartCourseDetailActivity,
    val code : Int
): View.OnClickListener {
    override fun onClick(v: View) {
        when(code){
            0 ->{
                host.onBackPressedDispatcher.onBackPressed()
            }
            1 ->{
                val currentState = host.viewModel.uiState.value
                if(currentState is SuccessState){
                    val detail = currentState.detail
                    // A locked lesson only shows a short toast, with no analytics event and no
                    // navigation.
                    if(detail.lock){
                        Toast.makeText(
                            host,
                            R.string.dalvovel_locked_tip,
                            Toast.LENGTH_SHORT
                        ).show()
                    }else{
                        val btn = currentState.buttonConfig.primaryButton

                        val action = btn?.action
                        // A missing primary button or a button without an action turns the click
                        // into a no-op, and action types other than the four below are ignored as
                        // well.
                        if(action!=null){
                            when(action.type){
                                ActionType.GO_TO_CLASS ->{
                                    val previewVideo = host.lesson?.previewVideo
                                    // Falls back to false when there is no lesson, no preview
                                    // video or no watched flag.
                                    val previewWatched = previewVideo?.watched?:false
                                    host.analytics.trackDalvovelGoToClass(previewWatched)
                                    host.analytics.trackDalvovelLessonAction("continue")
                                    host.navigateToPlayback(action)
                                }
                                ActionType.CONTINUE ->{
                                    host.analytics.trackDalvovelLessonAction("continue")
                                    host.navigateToPlayback(action)
                                }
                                ActionType.REVIEW ->{
                                    host.analytics.trackDalvovelLessonAction("review")
                                    host.navigateToPlayback(action)
                                }
                                ActionType.TRY_AGAIN ->{
                                    host.analytics.trackDalvovelLessonAction("try_again")
                                    host.navigateToPlayback(action)
                                }
                                else -> {}
                            }
                        }
                    }

                }
            }
            else ->{
                val currentState = host.viewModel.uiState.value
                if(currentState is SuccessState){
                    // A null report section or a null URL becomes an empty string, so the check
                    // below skips navigation in both cases.
                    val resultUrl = currentState.detail.reportSection?.reportUrl?:""
                    if(resultUrl.isNotEmpty()){
                        host.analytics.trackDalvovelLessonAction("report")
                        host.publishTrackingInfo(null)
                        RouterConfig.config.build("/h5/container").withString("url",resultUrl).navigation()
                    }
                }
            }
        }
        // Runs after the when, so it fires for every code, including clicks that did nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
