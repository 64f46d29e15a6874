// Stand-in for the Zendesk support-chat SDK, which no registry serves: the chat screen only says
// that online service is not available in this build.
package zendesk.messaging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

class MessagingActivity : Activity() {

    companion object {
        fun builder() = Builder()
    }

    class Builder {
        fun show(context: Context) {
            context.startActivity(Intent(context, MessagingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(40, 40, 40, 40)
        layout.addView(TextView(this).apply {
            text = "在线客服"
            textSize = 18f
        })
        layout.addView(TextView(this).apply { text = "当前版本暂不支持在线客服" })
        setContentView(layout)
    }
}
