// Stands in for the Kotlin Android Extensions synthetic properties of activity_about_us.xml.
package kotlinx.android.synthetic.main.activity_about_us

import android.app.Activity
import android.widget.TextView
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.tvAppName: TextView get() = findViewById(R.id.tvAppName)
val Activity.tvVersion: TextView get() = findViewById(R.id.tvVersion)
