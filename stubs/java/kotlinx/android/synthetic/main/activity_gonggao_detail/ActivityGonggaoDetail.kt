// Stands in for the Kotlin Android Extensions synthetic properties of activity_gonggao_detail.xml.
package kotlinx.android.synthetic.main.activity_gonggao_detail

import android.app.Activity
import android.widget.TextView
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Looked up anew on each read, unlike the plugin's per-activity view cache.
 */
val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvOrigin: TextView get() = findViewById(R.id.tvOrigin)
val Activity.tvTime: TextView get() = findViewById(R.id.tvTime)
val Activity.tvContent: TextView get() = findViewById(R.id.tvContent)
