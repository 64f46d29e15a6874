/*
 * Centered popup that shows how many seconds were spent and offers two buttons. Each button
 * dismisses the popup first and then runs its own callback, which callers assign to onNextClick
 * and onFinishClick.
 */
package com.syrifen.template.dialog

import android.content.Context
import android.widget.TextView
import com.syrifen.template.R
import com.lxj.xpopup.core.CenterPopupView

class ExitDaTiDialog(context: Context) : CenterPopupView(context) {

    var onNextClick: () -> Unit = {}

    var onFinishClick: () -> Unit = {}

    private var time: String = ""

    fun setTime(time: String) {
        this.time = time
    }

    override fun onCreate() {
        super.onCreate()

        // time is read only once, when the view is created, so setTime must be called before the
        // popup is shown.
        findViewById<TextView>(R.id.tvTime).text = "本次用时${time}秒"

        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            dismiss()
            onNextClick()
        }
        findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            dismiss()
            onFinishClick()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_exit_dati
    }
}
