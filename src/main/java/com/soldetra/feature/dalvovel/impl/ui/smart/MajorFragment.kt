/*
 * Hosts one child course list fragment under the tag "tag_course_list" and creates it or shows it
 * again from the view model's state. While the view is started, each ShowCourseListState adds the
 * child or shows the existing one. A one-shot "levelSn" extra on the host activity's intent
 * overrides the level carried by the state. consumePendingLevelSn removes that extra on read, so
 * it takes effect once. When this fragment is shown again, onHiddenChanged passes any new pending
 * level to the existing child's view model.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.soldetra.core.common.ui.BaseBindingFragment
import com.soldetra.everyday.ScrollChangeListener
import com.soldetra.feature.dalvovel.impl.databinding.MajorFragmentBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MajorFragment : Hilt_MajorFragment<MajorFragmentBinding>(), SmartUiMarker {

    // 通过 viewModels() 委托，作用域为当前 Fragment
    private val viewModel: MajorViewModel by viewModels()

    // Fragment 级别的 ActivityResultLauncher，用于 startActivityForResult
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ScrollChangeListener(this, 7))

    /**
     * attachToRoot is false because the fragment framework attaches the returned view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): MajorFragmentBinding =
        MajorFragmentBinding.inflate(inflater, group, false)

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, a level that arrived through the intent in the
        // meantime reloads the existing list with a loading indicator.
        if (!hidden) {
            (childFragmentManager.findFragmentByTag("tag_course_list") as? SmartCourseListFragment)?.let { fragment ->
                consumePendingLevelSn()?.let { levelSn ->
                    fragment.viewModel.run {
                        selectedSn = levelSn
                        loadEntry(levelSn, showLoading = true)
                    }
                }
            }
        }

        // Hiding this fragment does not change the children's own hidden flag, so the change is
        // passed on by hand to the first visible child.
        val vis = childFragmentManager.fragments.firstOrNull { !it.isHidden }
        vis?.onHiddenChanged(hidden)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        collectStarted({
            when (it) {
                is ShowCourseListState -> {

                    val argLevel = it.levelSn
                    // The extra is consumed before the existing-child check, so it is removed on
                    // both paths. For example, with an intent value "L2" and a state value "L1", a
                    // new child starts at "L2". A later emission finds no extra and only shows the
                    // child.
                    val pendingLevel = consumePendingLevelSn()

                    val fragmentManager = childFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    val existing = fragmentManager.findFragmentByTag("tag_course_list")
                    if (existing != null) {
                        transaction.show(existing)
                        // 选课页已存在时，新入口里的级别 sn 需要立即下发给列表子页
                        pendingLevel?.let { sn ->
                            (existing as? SmartCourseListFragment)?.let { fragment ->
                                fragment.viewModel.run {
                                    selectedSn = sn
                                    loadEntry(sn, showLoading = true)
                                }
                            }
                        }
                        // commitNow makes the child findable by tag at once, so the next emission
                        // takes the show path instead of adding a duplicate.
                        transaction.commitNow()
                        return@collectStarted
                    }

                    val resolvedLevel = pendingLevel ?: argLevel
                    val fragment = SmartCourseListFragment()
                    // If neither source gives a level, the child gets no arguments bundle at all.
                    if (resolvedLevel != null) {
                        fragment.arguments =
                            Bundle().apply {
                                putString("arg_initial_level_sn", resolvedLevel)
                            }
                    }

                    transaction
                        .add(binding.contentContainer.id, fragment, "tag_course_list")
                        .commitNow()
                }

                else -> Unit
            }
        }, viewModel.state)
    }

    /** 读取并消费 Activity intent 中的一次性级别入参，避免重复生效。 */
    private fun consumePendingLevelSn(): String? {
        val levelSn = activity?.intent?.getStringExtra("levelSn")
        // An empty extra counts as absent and is left on the intent.
        if (!levelSn.isNullOrEmpty()) {
            activity?.intent?.removeExtra("levelSn")
        }
        return levelSn?.takeIf { it.isNotEmpty() }
    }
}
