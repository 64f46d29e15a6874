// Stands in for the Kotlin Android Extensions synthetic properties of activity_user_info.xml.
package kotlinx.android.synthetic.main.activity_user_info

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Uncached lookup on each read, unlike the plugin's per-activity cache.
 */
val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.etName: EditText get() = findViewById(R.id.etName)
val Activity.etSignature: EditText get() = findViewById(R.id.etSignature)
val Activity.btnSave: Button get() = findViewById(R.id.btnSave)
val Activity.btnLoginOut: Button get() = findViewById(R.id.btnLoginOut)
