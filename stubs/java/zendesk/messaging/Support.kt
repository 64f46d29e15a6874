// Stand-in for the Zendesk support-chat SDK, which no registry serves: set-up only keeps the
// application context.
package zendesk.messaging

import android.content.Context

object Support {
    var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
