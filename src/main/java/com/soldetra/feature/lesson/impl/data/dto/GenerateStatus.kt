package com.soldetra.feature.lesson.impl.data.dto

import androidx.annotation.Keep

@Keep
enum class GenerateStatus {
    //待生成
    TODO,

    //生成中
    DOING,

    //生成完成
    DONE,

    //生成失败
    FAIL
}
