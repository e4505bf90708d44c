/*
 * A FrameLayout that inflates the shared error layout into itself and exposes its icon, message
 * and action button for callers to fill and wire.
 */
package com.soldetra.feature.bravenia.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.soldetra.feature.bravenia.R

class CommonErrorView:FrameLayout {
    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)
    constructor( context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        // Both shorter constructors delegate here, so inflation happens once per instance.
        val view = LayoutInflater.from(context).inflate(R.layout.common_error_view,this)
        // The !! makes construction throw if the layout lacks an id.
        imageView = view.findViewById<ImageView>(R.id.iv_network_error_ic)!!
        textView = view.findViewById<TextView>(R.id.tv_network_error_msg)!!
        actionButton = view.findViewById<Button>(R.id.bt_network_error_action)!!
        val cancelButton = view.findViewById<Button>(R.id.bt_network_error_cancle)
    }

    val imageView:ImageView
    val textView:TextView
    val actionButton:Button
}
