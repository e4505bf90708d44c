package app.ui.clicks

/**
 * 弹窗菜单项数据类
 *
 * @property id 选项唯一标识
 * @property name 选项显示名称
 * @property isSelected 是否当前选中
 */
data class PopupItem(
    val id: Long,
    val name: String,
    val isSelected: Boolean
)
