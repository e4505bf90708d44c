package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

/**
 * 子课程学习状态
 */
@Keep
enum class LearnStatus {
    //待学习
    TODO,

    //学习中
    DOING,

    //学习完成
    DONE;

    /**
     * This empty companion lets extension functions be declared on LearnStatus.Companion.
     */
    companion object
}
