package com.soldetra.feature.lesson.impl.ui.overview

// 师资卡片（老师介绍）。
data class TeacherCard(val id: String = "teacher", val name: String, val intro: String, val avatarUrl: String?)
