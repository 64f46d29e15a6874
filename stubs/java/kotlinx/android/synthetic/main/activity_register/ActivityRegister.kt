// Stands in for the Kotlin Android Extensions synthetic properties of activity_register.xml.
package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Each read calls findViewById again, unlike the plugin's cached lookup.
 */
val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.etPhone: EditText get() = findViewById(R.id.etPhone)
val Activity.etPassword: EditText get() = findViewById(R.id.etPassword)
val Activity.etName: EditText get() = findViewById(R.id.etName)
val Activity.btnRegister: Button get() = findViewById(R.id.btnRegister)
