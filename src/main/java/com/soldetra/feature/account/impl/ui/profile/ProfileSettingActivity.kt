/*
 * Hosts the profile onboarding screen at the ARouter path "/account/profile-setting" by putting
 * ProfileConfigGuideFragment into its container on first creation. When a touch lands outside a
 * focused EditText, it also clears that field's focus and hides the keyboard. The touch itself is
 * still dispatched normally.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.feature.account.impl.databinding.ActivityProfileSettingBinding

import dagger.hilt.android.AndroidEntryPoint

@Route(path = "/account/profile-setting")
@AndroidEntryPoint
class ProfileSettingActivity : Hilt_ProfileSettingActivity() {
    private lateinit var binding: ActivityProfileSettingBinding

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so each tap is handled once. super still receives every
        // event, so the touched view reacts as usual.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // A touch inside the field's visible rectangle keeps both its focus and the
                // keyboard.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Skipped after recreation, because the FragmentManager restores the fragment itself. A
        // new replace would swap it for a fresh instance and lose its state.
        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            val fragment: Fragment = ProfileConfigGuideFragment()
            val containerId = binding.fragmentContainer.id
            val transaction = fragmentManager.beginTransaction()
            // The container id, tag and back-stack flag are stored in the fragment's arguments and
            // read back just below to build the transaction.
            val arguments = fragment.arguments ?: Bundle().also { fragment.arguments = it }
            arguments.putInt("args_id", containerId)
            arguments.putBoolean("args_is_hide", false)
            arguments.putBoolean("args_is_add_stack", false)
            arguments.putString("args_tag", null)
            fragment.arguments?.let { args ->
                val tag = args.getString("args_tag", fragment.javaClass.name)
                transaction.replace(args.getInt("args_id"), fragment, tag)
                // args_is_add_stack is false, so Back does not pop to an empty container.
                if (args.getBoolean("args_is_add_stack")) {
                    transaction.addToBackStack(tag)
                }
                // commitAllowingStateLoss does not throw if state was already saved.
                // executePendingTransactions then applies the replace at once, so the fragment is
                // attached before onCreate returns.
                transaction.commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
        }
    }
}
