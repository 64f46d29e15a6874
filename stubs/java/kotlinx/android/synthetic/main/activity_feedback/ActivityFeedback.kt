// Stands in for the Kotlin Android Extensions synthetic properties of activity_feedback.xml.
package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.etContent: EditText get() = findViewById(R.id.etContent)
val Activity.btnSubmit: Button get() = findViewById(R.id.btnSubmit)
