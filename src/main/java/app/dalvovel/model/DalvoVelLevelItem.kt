package app.dalvovel.model

/**
 * 知学级别列表中的一项：级别编号、词数、指标标签、能力描述以及课时进度。
 *
 * [introUrl] 可为 `null`。
 */
data class DalvoVelLevelItem(
  val levelSn: String,
  val levelValue: Int,
  val levelNumber: String,
  val wordCount: Int,
  val primaryMetricLabel: String,
  val secondaryMetricCount: Int,
  val secondaryMetricLabel: String,
  val abilities: String,
  val progress: Int,
  val completedLessons: Int,
  val totalLessons: Int,
  val introUrl: String?,
)
