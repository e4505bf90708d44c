/*
 * Shows lesson rounds in a horizontal strip and marks the round matching the current type as
 * selected. Each round sends a page-view analytics event when data is set. A tap on a completed
 * round opens a dialog whose cancel button goes to the round's jumpUrl and finishes the host
 * Activity; a tap on any other round shows a toast. Dialog show and dismiss are reported to the
 * optional LearningCallbacks listener with the tag "type_dialog", and the select flag on each
 * LessonRound holds the selection.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import app.support.PlatformHelper
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.soldetra.feature.bravenia.common.dialog.`CommonDialogData$DialogType` as DialogType
import com.soldetra.feature.bravenia.learn.bean.LessonRound
import com.soldetra.feature.bravenia.learn.ui.adapter.LessonRoundAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.cyvonex.aistudy.learn.databinding.LearnLessonRoundViewBinding
import app.dialog.DialogData
import app.navigation.NavigationHelper
import app.widget.effects.ToastHelper
import android.view.View
import org.json.JSONObject

class LessonRoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAG
    ) : LinearLayout(context, attrs, defStyleAttr) {

    private val adapter: LessonRoundAdapter
    private val binding : LearnLessonRoundViewBinding
    /**
     * Receives show and dismiss notices for the completed-round dialog; while null, nothing is
     * notified.
     */
    internal var dialogShowListener: LearningCallbacks? = null

    init {
        binding = LearnLessonRoundViewBinding.inflate(LayoutInflater.from(context), this, true)
        adapter = LessonRoundAdapter()
        // 初始化RecyclerView
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    /**
     * Installs the click handler as well, so clicks do nothing until this is called; each call
     * closes over its own curType.
     */
    fun setData(curType:String?,list: List<LessonRound>?){
      // A null list leaves the current adapter content and click handler untouched.
      if(list==null){
          return
      }
        // Only the first round whose roundType equals curType is marked, on the caller's own
        // objects, and other flags are not cleared; e.g. curType "B" with rounds A, B, B marks
        // only the first B. A null curType matches a round with a null roundType.
        for(item:LessonRound in list){
            if(curType == item.roundType){
                item.select=true
                break
            }
        }
        val tempList = ArrayList(list)

        // Sends one event per round, so three rounds send three page-view events on every call.
        for (lessonRound in tempList){
            //DONE 已学完
            val isDone = "DONE" ==lessonRound.learnStatus
            val content_title = lessonRound.roundType.orEmpty()
            //小节列表页曝光
            val trackPageView = JSONObject()
            // A JSONException from put only skips that round's event.
            try {
                trackPageView.put("action", "lesson_learning_step_view") //动作类别
                trackPageView.put("content_title", content_title) //小节类别
                trackPageView.put("bool1", isDone) //true：该小节是已完成状态，false：该小节是学习中状态
                trackPageView.put("module", "lesson") //环节
                SensorsDataAPI.sharedInstance().track("\$pageview", trackPageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        adapter.submitList(tempList)

        adapter.setOnItemClick { lessonRound, position ->
            if (com.facebook.appevents.cloudbridge.d.b()) {
                return@setOnItemClick
            }
            // Tapping the round that is already current does nothing.
            if(curType==lessonRound.roundType){
                return@setOnItemClick
            }
            val isDoneBtn = "DONE" ==lessonRound.learnStatus
            // Only completed rounds get the dialog and the click event.
            if(isDoneBtn){
                val jumpAction = {
                    NavigationHelper.navigateTo(context, lessonRound.jumpUrl)
                    (context as? Activity)?.finish()
                }
                val dialogData = DialogData()
                dialogData.type = DialogType.NO_TITLE
                dialogData.cancelTxt = context.getString(2132018053)
                dialogData.message = context.getString(2132018052)
                dialogData.title = context.getString(2132018051)
                dialogData.cancelable = false
                // When no dialog comes back, the listener gets only a dismiss notice, with no
                // matching show.
                val dialog = com.google.firebase.messaging.p_2().o(context, dialogData)
                if (dialog == null) {
                    dialogShowListener?.onDialogDissmiss("type_dialog")
                } else {
                    // Cancel dismisses, then navigates and finishes the Activity if the context is
                    // one; confirm only dismisses.
                    dialogData.cancelListener = View.OnClickListener {
                        //取消
                        dialog.dismiss()
                        jumpAction()
                    }
                    dialogData.confirmListener = View.OnClickListener {
                        //确定
                        dialog.dismiss()
                    }
                    dialogShowListener?.onDialogShow("type_dialog")
                    dialog.setOnDismissListener {
                        it.dismiss()
                        dialogShowListener?.onDialogDissmiss("type_dialog")
                    }
                }

                //点击小节埋点
                val content_title = lessonRound.roundType.orEmpty()
                val trackPageView = JSONObject()
                try {
                    trackPageView.put("action", "lesson_learning_step_click") //动作类别
                    trackPageView.put("content_title", content_title) //小节类别
                    trackPageView.put("bool1", isDoneBtn) //true：该小节是已完成状态，false：该小节是学习中状态
                    trackPageView.put("module", "lesson") //环节
                    // The click event is sent whether or not a dialog was shown.
                    PlatformHelper.trackPageTrigger(trackPageView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else{
                ToastHelper.showMessage(context, context.getString(2132018027))
            }
        }
    }
    /**
     * Forwards to the same adapter click hook that setData sets.
     */
    fun setOnItemSelectedListener(listener: (LessonRound, Int) -> Unit) {
        adapter.setOnItemClick(listener)
    }
    fun setDialogShowListener(listener: LearningCallbacks) {
        dialogShowListener = listener
    }
    companion object {
        /**
         * Default style attribute used by the constructors.
         */
        const val DEFAULT_FLAG: Int = 0
    }
    fun getSelectedPosition(): Int {
        // Returns -1 when no round is selected.
        return adapter.currentList.indexOfFirst { lesson -> lesson.select }
    }
    fun setSelectedPosition(position: Int) {
        // Out-of-range positions, including -1, are ignored.
        if (position in 0 until adapter.itemCount) {
            // 创建新的列表,只修改需要改变的项
            val newList = adapter.currentList.mapIndexed { index, item ->
                item.copy(select = index == position)
            }
            adapter.submitList(newList)
        }
    }
    fun getSelectedItem(): LessonRound? {
        // Returns the first selected round, or null if there is none.
        return adapter.currentList.find { lesson -> lesson.select }
    }
}
