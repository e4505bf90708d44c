// Stand-ins for R8-named Facebook SDK internals (not under these names in the served facebook-core):
// a keyed step that TaskRunnable kind 8 hands to J_2.a under the crash shield; the step runs the work
// it was made with.
package com.facebook.internal

class I_2(val step: Runnable)

object J_2 {
    @JvmStatic
    fun a(key: I_2) = key.step.run()
}
