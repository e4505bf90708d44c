/*
 * Declares a view binding that holds no views and has no inflate or bind method; its getRoot
 * returns null rather than a view.
 */
package com.soldetra.feature.me.impl.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

// ======================================================================
// DialogInviteShareCardBinding — 邀请分享卡片弹窗布局绑定
// ======================================================================

public final class DialogInviteShareCardBinding implements ViewBinding {

    @Override public View getRoot() {
        return null;
    }
}
