// Stand-in for uCrop's crop screen as a fragment (com.yalantis.ucrop.UCropFragment, in uCrop 2.2.1
// and later; 2.2.0 is served, without it). Only the members the app's crop callbacks read:
// h, a static constant they touch; d, whether the bottom controls are shown; e, the crop view that
// fades in once the image has loaded.
package com.yalantis.ucrop;

import android.view.View;

import androidx.fragment.app.Fragment;

public class UCropFragment extends Fragment {
    public static int h;

    /** Whether the bottom controls (aspect ratio, rotate, scale) are shown. */
    public boolean d;

    /** The crop view; hidden while the image loads. */
    public View e;
}
