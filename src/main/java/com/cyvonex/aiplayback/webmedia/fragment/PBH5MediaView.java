/*
 * A RelativeLayout that creates and owns one playback control. setType picks the control from the
 * type code, and onDestroy forwards teardown to it, so setType must run first for onDestroy to
 * release anything.
 */
package com.cyvonex.aiplayback.webmedia.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvonex.aiplayback.webmedia.protocol.PBIClassCallback;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassControl;
import com.cyvonex.aiplayback.webmedia.protocol.control.PBVideoControl;

public class PBH5MediaView extends RelativeLayout {

    /**
     * 回放视频
     */
    public static final int TYPE_SY_REPLAY = 1;


    /**
     * 视频控制
     */
    private PBIClassControl mVideoControl;


    public PBH5MediaView(Context context) {
        this(context, null);
    }

    public PBH5MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PBH5MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDestroy(){
        if(mVideoControl != null){
            mVideoControl.onDestroy();
        }
    }

    /**
     * With a null callback nothing changes. Type 1 builds a PBVideoControl with this view as its
     * container and overwrites any earlier control reference. Other type codes leave the field as
     * it was.
     */
    public void setType(int type, PBIClassCallback callback, View view) {
        if(callback == null){
            return;
        }
        switch (type) {
            case TYPE_SY_REPLAY:
                mVideoControl = new PBVideoControl(getContext(), this, callback, view);
                break;
            default:
                break;
        }
    }

}
