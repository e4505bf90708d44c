package com.soldetra.feature.bravenia.business.record

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.soldetra.feature.bravenia.R

/**
 * The recorder's round icon: a microphone while waiting to record, a send mark while recording,
 * a loading mark while the recording is scored.
 */
class AudioIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class ShowType { LOADING, RECORD, SEND }

    var type: ShowType = ShowType.RECORD
        private set

    init {
        setShowType(ShowType.RECORD)
    }

    fun setShowType(showType: ShowType) {
        type = showType
        setImageResource(
            when (AudioIconViewSwitchMap.`$SwitchMap$com$soldetra$feature$bravenia$business$record$AudioIconView$ShowType`[showType.ordinal]) {
                1 -> R.drawable.exercises_audio_loading
                3 -> R.drawable.exercises_audio_send
                else -> R.drawable.exercises_audio_record
            }
        )
    }
}
