/*
 * Keeps track of which views must be occluded in screenshots. It holds manual registrations, views
 * exempted by an allow entry, auto-detected views grouped by ViewRoot, and descriptors that let a
 * manual registration be found again in a later view hierarchy. Every map change and read runs on
 * the main thread. Callers on other threads post their change through mainHandler, or, for the two
 * blocking reads, wait up to 100 ms for a posted result. An attach-state listener drops auto
 * entries when a view leaves its window. Manual entries outlive detaching and are filtered out
 * when read.
 */
package com.uxcam.screenshot.viewocclusion

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.uxcam.shared.state.TransitionOcclusionRect

import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Core implementation for SensitiveViewRegistry.
 * Runs all mutations and read operations on the main thread.
 */
internal class SensitiveViewRegistryImpl(
    private val mainHandler: Handler = Handler(Looper.getMainLooper()),
) : SensitiveViewRegistry {

    /**
     * Per-view flag that is copied into RegistryEntry and TransitionOcclusionRect. replaceAuto
     * always sets it to true; manual registrations take the caller's value.
     */
    data class Meta(val blockGestures: Boolean)

    /**
     * Weakly keyed, so a collected view drops out without an unregister call. The pruner listener
     * never touches this map, so detached views stay here and are filtered by isAttachedToWindow
     * when read.
     */
    private val manualOcclude = WeakHashMap<View, Meta>()
    /**
     * Unit is only a presence marker. replaceAuto and bindManualDescriptors skip any view found
     * here, and registerManual removes the view again.
     */
    private val manualAllow = WeakHashMap<View, Unit>()
    /**
     * replaceAuto overwrites one root's inner map as a whole and removes the root's entry when
     * that map ends up empty.
     */
    private val autoByRoot = WeakHashMap<ViewRoot, WeakHashMap<View, Meta>>()
    /**
     * Tracks which views already carry prunerListener, so that attachPruner adds the listener only
     * once per view.
     */
    private val listenerAttached = WeakHashMap<View, Boolean>()
    /**
     * Keyed by ManualDescriptor equality, so registering an equivalent view updates the existing
     * entry instead of adding one. Insertion order sets the order in which bindManualDescriptors
     * tries the descriptors.
     */
    private val manualDescriptors = LinkedHashMap<ManualDescriptor, ManualDescriptorEntry>()

    /**
     * OnAttachStateChangeListener that removes a view from the auto entries
     * of every root and from the listener tracking when it is detached from
     * its window.
     */
    private val prunerListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) { /* no-op */
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Checks the thread so the maps are only changed on the main thread, even if the
            // callback arrives elsewhere. Manual and allow entries are left in place.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                autoByRoot.values.forEach { it.remove(v) }
                listenerAttached.remove(v)
            } else {
                mainHandler.post {
                    autoByRoot.values.forEach { it.remove(v) }
                    listenerAttached.remove(v)
                }
            }
        }
    }

    /**
     * Attaches the pruner listener to [view] once, so its auto entries are
     * removed when it detaches.
     */
    private fun attachPruner(view: View) {
        try {
            // put returns the previous value, so the listener is added only when that value was
            // not true: the first time, or after clearViewInstances emptied the map. Removing the
            // listener first stops a second copy being added to a view that still carries one.
            if (listenerAttached.put(view, true) != true) {
                view.removeOnAttachStateChangeListener(prunerListener)
                view.addOnAttachStateChangeListener(prunerListener)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Snapshot must be built on the main thread because it iterates WeakHashMaps
     * that are mutated on the main thread.
     */
    private fun buildSnapshot(root: ViewRoot): Set<RegistryEntry> {
        // manualCount counts every manual view in the root, attached or not, and the auto size is
        // taken before any filtering. Both telemetry numbers can therefore exceed the entries
        // actually returned.
        val manualCount = manualOcclude.count { inRoot(it.key, root) }
        val autoMap = autoByRoot[root]

        val set = buildSet {
            manualOcclude.forEach { (v, m) ->
                if (inRoot(v, root) && v.isAttachedToWindow) {
                    add(RegistryEntry(v, Source.MANUAL, m.blockGestures))
                }
            }
            // The auto map is already per root, so no inRoot check is needed. A view that is also
            // manual appears once, as MANUAL, with the manual blockGestures value.
            autoMap?.forEach { (v, m) ->
                if (!manualOcclude.containsKey(v) && v.isAttachedToWindow) {
                    add(RegistryEntry(v, Source.AUTO, m.blockGestures))
                }
            }
        }
        SensitiveViewTelemetry.recordSnapshot(root, manualCount, autoMap?.size ?: 0)
        return set
    }

    /**
     * Builds screen-coordinate occlusion rects for transition occlusion.
     * Includes ALL globally-registered views (no root filter).
     */
    private fun buildTransitionRects(): List<TransitionOcclusionRect> {
        val rects = mutableListOf<TransitionOcclusionRect>()
        // One buffer is reused for every getLocationOnScreen call. Each call overwrites both slots
        // before they are read.
        val loc = IntArray(2)

        // Global manual entries
        manualOcclude.forEach { (v, m) ->
            try {
                // Only shown, visible, attached views with a positive size produce a rect. For
                // example, a view at screen (40, 200) sized 100x50 gives Rect(40, 200, 140, 250).
                // A view that throws is skipped without stopping the loop.
                if (v.isShown && v.visibility == View.VISIBLE && v.isAttachedToWindow) {
                    v.getLocationOnScreen(loc)
                    val w = v.width
                    val h = v.height
                    if (w > 0 && h > 0) {
                        rects.add(
                            TransitionOcclusionRect(
                                rect = Rect(loc[0], loc[1], loc[0] + w, loc[1] + h),
                                blockGestures = m.blockGestures,
                            )
                        )
                    }
                }
            } catch (_: Exception) {
            }
        }

        // Global auto entries (from all roots)
        autoByRoot.values.forEach { autoMap ->
            autoMap.forEach { (v, m) ->
                if (!manualOcclude.containsKey(v)) {
                    // Views that are also manual are skipped here because the manual pass has
                    // already emitted them.
                    try {
                        if (v.isShown && v.visibility == View.VISIBLE && v.isAttachedToWindow) {
                            v.getLocationOnScreen(loc)
                            val w = v.width
                            val h = v.height
                            if (w > 0 && h > 0) {
                                rects.add(
                                    TransitionOcclusionRect(
                                        rect = Rect(loc[0], loc[1], loc[0] + w, loc[1] + h),
                                        blockGestures = m.blockGestures,
                                    )
                                )
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }

        return rects
    }

    /**
     * Returns `true` if [view]'s root view is [root]'s view root.
     */
    private fun inRoot(view: View, root: ViewRoot): Boolean {
        return try {
            // Reference comparison: the view is in the root only if its top-most ancestor is the
            // exact object held by root.viewRoot. Any exception counts as not in the root.
            view.rootView === root.viewRoot
        } catch (_: Exception) {
            false
        }
    }

    /** Runs [block] on the main thread, posting it when called from another thread. */
    private inline fun onMain(crossinline block: () -> Unit) {
        // On the main thread the block runs inline, so the change is visible when the call
        // returns. From another thread it runs later and the call returns right away.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    private fun recordManualDescriptor(view: View, blockGestures: Boolean) {
        // Views whose root is not a ViewGroup get no descriptor. Re-registering a view with an
        // equal descriptor only updates blockGestures; the stored descriptor and its position in
        // the map stay the same.
        val descriptor = ManualDescriptor.create(view) ?: return
        val existing = manualDescriptors[descriptor]
        if (existing != null) {
            existing.blockGestures = blockGestures
        } else {
            manualDescriptors[descriptor] = ManualDescriptorEntry(
                descriptor = descriptor,
                blockGestures = blockGestures,
            )
        }
    }

    private fun removeManualDescriptor(view: View) {
        // Removes whichever stored entry equals a descriptor built from the view's current id,
        // window and position.
        val descriptor = ManualDescriptor.create(view) ?: return
        manualDescriptors.remove(descriptor)
    }

    override fun allOccludedViews(root: ViewRoot): Set<RegistryEntry> {
        return if (Looper.myLooper() == Looper.getMainLooper()) {
            buildSnapshot(root)
        } else {
            // Off the main thread, the caller blocks for at most 100 ms. On timeout or interrupt
            // it returns whatever result holds by then, which is the empty set if the posted block
            // has not run. The interrupt flag is restored for the caller.
            val latch = CountDownLatch(1)
            var result: Set<RegistryEntry> = emptySet()
            mainHandler.post {
                result = buildSnapshot(root)
                latch.countDown()
            }
            try {
                if (!latch.await(100, TimeUnit.MILLISECONDS)) {
                    Log.w(
                        TAG,
                        "SensitiveViewRegistryImpl: Timeout waiting for main-thread snapshot",
                    )
                }
            } catch (ex: InterruptedException) {
                Log.w(TAG, "SensitiveViewRegistryImpl: Snapshot interrupted", ex)
                Thread.currentThread().interrupt()
            }
            result
        }
    }

    /**
     * Non-blocking form of allOccludedViews. The callback always runs on the main thread, either
     * at once or after the post.
     */
    override fun allOccludedViewsAsync(root: ViewRoot, callback: (Set<RegistryEntry>) -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback(buildSnapshot(root))
        } else {
            mainHandler.post {
                callback(buildSnapshot(root))
            }
        }
    }

    override fun allTransitionRects(): List<TransitionOcclusionRect> {
        return if (Looper.myLooper() == Looper.getMainLooper()) {
            buildTransitionRects()
        } else {
            // Same bounded wait as allOccludedViews, with an empty list as the fallback.
            val latch = CountDownLatch(1)
            var result: List<TransitionOcclusionRect> = emptyList()
            mainHandler.post {
                result = buildTransitionRects()
                latch.countDown()
            }
            try {
                if (!latch.await(100, TimeUnit.MILLISECONDS)) {
                    Log.w(TAG, "SensitiveViewRegistryImpl: Timeout waiting for transition rects")
                }
            } catch (ex: InterruptedException) {
                Log.w(TAG, "SensitiveViewRegistryImpl: Transition rects interrupted", ex)
                Thread.currentThread().interrupt()
            }
            result
        }
    }

    override fun bindManualDescriptors(root: View) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Tries each stored descriptor against a new hierarchy and makes every resolved view a
            // manual entry with the stored blockGestures. Roots that are not a ViewGroup are
            // ignored.
            val viewGroup = root as? ViewGroup ?: return
            if (manualDescriptors.isEmpty()) return
            val rootSignature = signature(viewGroup.context)
            // This is null when the root's params are not WindowManager.LayoutParams. A descriptor
            // with a non-null windowType then never matches.
            val rootWindowType = (viewGroup.layoutParams as? WindowManager.LayoutParams)?.type

            manualDescriptors.values.forEach { entry ->
                val descriptor = entry.descriptor
                if (!descriptor.matches(rootSignature, rootWindowType)) return@forEach
                val candidate = descriptor.findCandidate(viewGroup) ?: return@forEach
                // Allowed views are not bound. Views that are already manual keep their current
                // blockGestures value.
                if (manualAllow.containsKey(candidate)) return@forEach
                if (manualOcclude.containsKey(candidate)) return@forEach
                manualOcclude[candidate] = Meta(entry.blockGestures)
                attachPruner(candidate)
            }
        } else {
            // The posted call re-enters this method on the main thread and takes the first branch.
            mainHandler.post { bindManualDescriptors(root) }
        }
    }

    override fun clearAll() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearViewInstances()
            manualOcclude.clear()
            manualAllow.clear()
            // Descriptors are cleared as well, so no earlier registration is rebound afterwards.
            manualDescriptors.clear()
        } else {
            mainHandler.post {
                clearViewInstances()
                manualOcclude.clear()
                manualAllow.clear()
                manualDescriptors.clear()
            }
        }
    }

    override fun clearManualAllow(view: View) {
        onMain {
            manualAllow.remove(view)
        }
    }

    override fun clearViewInstances() {
        onMain {
            // Only auto and listener state is dropped; manual, allow and descriptor state remain.
            // Listeners already on views stay attached, and attachPruner removes one before
            // adding, so they are not doubled.
            autoByRoot.clear()
            listenerAttached.clear()
        }
    }

    override fun registerManual(view: View, blockGestures: Boolean) {
        onMain {
            // A manual registration overrides an earlier allow. The descriptor is recorded so the
            // registration can be rebound to an equivalent view in a later hierarchy.
            manualAllow.remove(view)
            manualOcclude[view] = Meta(blockGestures)
            recordManualDescriptor(view, blockGestures)
            attachPruner(view)
        }
    }

    override fun replaceAuto(root: ViewRoot, allAuto: Collection<View>) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Replaces the contents of the per-root map with the new collection.
            val map = autoByRoot.getOrPut(root) { WeakHashMap() }
            // Replaces rather than merges: views missing from allAuto lose auto status for this
            // root. For example, 5 distinct views with 2 of them allowed give
            // recordAutoReplace(root, 5, 3, 2).
            map.clear()
            var skipped = 0
            allAuto.forEach { v ->
                if (manualAllow.containsKey(v)) {
                    skipped++
                    return@forEach
                }
                map[v] = Meta(true)
                attachPruner(v)
            }
            // Empty per-root maps are removed, so autoByRoot holds only roots that have auto
            // entries.
            if (map.isEmpty()) autoByRoot.remove(root)
            SensitiveViewTelemetry.recordAutoReplace(
                root,
                allAuto.size,
                map.size,
                skipped,
            )
        } else {
            mainHandler.post {
                val map = autoByRoot.getOrPut(root) { WeakHashMap() }
                map.clear()
                var skipped = 0
                allAuto.forEach { v ->
                    if (manualAllow.containsKey(v)) {
                        skipped++
                        return@forEach
                    }
                    map[v] = Meta(true)
                    attachPruner(v)
                }
                if (map.isEmpty()) autoByRoot.remove(root)
                SensitiveViewTelemetry.recordAutoReplace(
                    root,
                    allAuto.size,
                    map.size,
                    skipped,
                )
            }
        }
    }

    override fun setManualAllow(view: View) {
        onMain {
            // Removes the view from manual and every root's auto map, and deletes its descriptor
            // so bindManualDescriptors cannot re-add an equivalent view.
            manualOcclude.remove(view)
            autoByRoot.values.forEach { it.remove(view) }
            manualAllow[view] = Unit
            removeManualDescriptor(view)
            attachPruner(view)
        }
    }

    override fun unregisterManual(view: View) {
        onMain {
            // Auto entries are left untouched, so a view still in some root's auto map stays
            // occluded.
            manualOcclude.remove(view)
            removeManualDescriptor(view)
        }
    }

    /**
     * blockGestures is mutable so a re-registration can update it in place while the descriptor
     * key stays fixed.
     */
    data class ManualDescriptorEntry(
        val descriptor: ManualDescriptor,
        var blockGestures: Boolean,
    )

    /**
     * Records where a manual view lived: view id, root context signature, window type, child-index
     * path from the root, and runtime class name. A null field acts as a wildcard when matching.
     */
    data class ManualDescriptor(
        val viewId: Int,
        val contextSignature: String?,
        val windowType: Int?,
        val hierarchyPath: List<Int>?,
        val viewClassName: String?,
    ) {
        fun matches(rootSignature: String?, rootWindowType: Int?): Boolean {
            // A null stored value accepts any root value. For example, a null windowType matches
            // every window, while windowType 2 requires rootWindowType 2.
            val signatureMatches = contextSignature?.let { it == rootSignature } ?: true
            val windowTypeMatches = windowType?.let { it == rootWindowType } ?: true
            return signatureMatches && windowTypeMatches
        }

        fun findCandidate(root: ViewGroup): View? {
            // Lookup by id is tried first. If it finds nothing or finds a view of the wrong class,
            // the hierarchy path is used instead.
            if (viewId != View.NO_ID) {
                val candidateById = root.findViewById<View?>(viewId)
                if (candidateById != null && classMatches(candidateById)) {
                    return candidateById
                }
            }
            // An empty path means the registered view was the root itself. Path [1, 0] means the
            // root's second child, then that child's first child. A non-group step or an
            // out-of-range index gives null.
            val relativePath = hierarchyPath ?: return null
            if (relativePath.isEmpty()) {
                return if (classMatches(candidate = root)) root else null
            }
            var current: View = root
            for (index in relativePath) {
                val group = current as? ViewGroup ?: return null
                if (index < 0 || index >= group.childCount) return null
                current = group.getChildAt(index)
            }
            return if (classMatches(current)) current else null
        }

        private fun classMatches(candidate: View): Boolean {
            // A null class name accepts any view. Otherwise the runtime class must match exactly,
            // so subclasses do not match.
            val targetClass = viewClassName ?: return true
            return candidate::class.java.name == targetClass
        }

        // Descriptors that both carry a view id compare by id, signature and window type;
        // otherwise by signature, window type, hierarchy path and class name.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ManualDescriptor) return false
            // When both descriptors carry an id, path and class are ignored, so a view with the
            // same id in a new position counts as equal. If only one carries an id, the second
            // branch is used.
            if (viewId != View.NO_ID && other.viewId != View.NO_ID) {
                return viewId == other.viewId &&
                    contextSignature == other.contextSignature &&
                    windowType == other.windowType
            }
            return contextSignature == other.contextSignature &&
                windowType == other.windowType &&
                hierarchyPath == other.hierarchyPath &&
                viewClassName == other.viewClassName
        }

        override fun hashCode(): Int {
            // With an id, only the three fields that the id branch of equals compares feed the
            // hash.
            return if (viewId != View.NO_ID) {
                (windowType ?: 0) * 31 + (contextSignature?.hashCode() ?: 0) * 31 + viewId
            } else {
                var result = contextSignature?.hashCode() ?: 0
                result = 31 * result + (windowType ?: 0)
                result = 31 * result + (hierarchyPath?.hashCode() ?: 0)
                31 * result + (viewClassName?.hashCode() ?: 0)
            }
        }

        companion object {
            fun create(view: View): ManualDescriptor? {
                // A view whose root is not a ViewGroup gets no descriptor and so cannot be
                // rebound.
                val root = view.rootView as? ViewGroup ?: return null
                val signature = signature(root.context)
                val params = root.layoutParams as? WindowManager.LayoutParams
                val windowType = params?.type
                // buildPath returns null when the view cannot be reached through ViewGroup
                // parents. The descriptor then has only the id and class to find the view with.
                val path = when {
                    root === view -> emptyList()
                    else -> buildPath(root, view)
                }
                return ManualDescriptor(
                    viewId = view.id,
                    contextSignature = signature,
                    windowType = windowType,
                    hierarchyPath = path,
                    viewClassName = view::class.java.name,
                )
            }

            private fun buildPath(root: ViewGroup, target: View?): List<Int>? {
                val path = mutableListOf<Int>()
                var current: View? = target
                // Walks up from the target, collecting each child index, then reverses the list so
                // it reads from the root down. A target that is child 0 of the root's child 1
                // collects [0, 1] and returns [1, 0].
                while (current != null && current !== root) {
                    val parent = current.parent as? ViewGroup ?: return null
                    val index = parent.indexOfChild(current)
                    if (index == -1) return null
                    path.add(index)
                    current = parent
                }
                // The loop also stops on a null parent chain. This check rejects a target that is
                // not under this root.
                if (current !== root) return null
                return path.asReversed()
            }
        }
    }

    companion object {
        private const val TAG = "SensitiveViewRegistry"
    }
}
