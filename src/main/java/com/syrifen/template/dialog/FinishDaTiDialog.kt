/*
 * Centered popup for ending an answering session. It shows the elapsed seconds and a hint that
 * depends on how many questions are still unanswered, and each of its two buttons dismisses the
 * popup before calling its callback. setTime and setNotAnswerCount must both be called before the
 * popup is shown, because onCreate reads each value only once.
 */
package com.syrifen.template.dialog

import android.content.Context
import android.widget.TextView
import com.syrifen.template.R
import com.lxj.xpopup.core.CenterPopupView

class FinishDaTiDialog(context: Context) : CenterPopupView(context) {

    private var count: Int = 0

    var onNextClick: () -> Unit = {}

    var onFinishClick: () -> Unit = {}

    private var time: String = ""

    fun setTime(time: String) {
        this.time = time
    }

    fun setNotAnswerCount(count: Int) {
        this.count = count
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTime).text = "本次用时${time}秒"

        findViewById<TextView>(R.id.tvHint).apply {
            // Only a count of exactly zero gives the all-answered hint. Any other count takes the
            // warning branch with that number, e.g. 3 shows "还有3道题目未答完,仍要结束作答吗？".
            if (count == 0) {
                text = "答题完毕,交卷前尽量检查答案哟～"
            } else {
                text = "还有${count}道题目未答完,仍要结束作答吗？"
            }
        }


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
        return R.layout.dialog_finish_dati
    }
}
