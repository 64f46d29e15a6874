// Stand-in for XPopup's CenterPopupView (com.lxj:xpopup), which no registry serves: show() inflates
// getImplLayoutId() centred over a dimmed full-screen android.app.Dialog until dismiss().
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * Shows at once with no animation, unlike XPopup, whose centre popups scale and fade in and out.
 */
abstract class CenterPopupView(context: Context) : FrameLayout(context) {
    private var dialog: Dialog? = null

    protected abstract fun getImplLayoutId(): Int

    protected open fun onCreate() {}

    fun show(): CenterPopupView {
        if (dialog == null) {
            setBackgroundColor(0x80000000.toInt())
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            (getChildAt(0).layoutParams as LayoutParams).gravity = Gravity.CENTER
            dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar).apply { setContentView(this@CenterPopupView) }
            onCreate()
        }
        dialog!!.show()
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
