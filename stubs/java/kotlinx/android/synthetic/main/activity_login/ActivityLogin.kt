// Stands in for the Kotlin Android Extensions synthetic properties of activity_login.xml.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * No view cache here, while the plugin caches found views per activity.
 */
val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.etPhone: EditText get() = findViewById(R.id.etPhone)
val Activity.etPassword: EditText get() = findViewById(R.id.etPassword)
val Activity.btnLogin: Button get() = findViewById(R.id.btnLogin)
val Activity.tvRegister: TextView get() = findViewById(R.id.tvRegister)
