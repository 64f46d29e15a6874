// Stands in for the Kotlin Android Extensions synthetic properties of activity_dati_result.xml.
package kotlinx.android.synthetic.main.activity_dati_result

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Every access runs findViewById again, while Kotlin Android Extensions caches each found view per
 * activity.
 */
val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.ivResult: ImageView get() = findViewById(R.id.ivResult)
val Activity.tvGrade: TextView get() = findViewById(R.id.tvGrade)
val Activity.tvAnalysis: TextView get() = findViewById(R.id.tvAnalysis)
val Activity.tvCount: TextView get() = findViewById(R.id.tvCount)
val Activity.tvTime: TextView get() = findViewById(R.id.tvTime)
val Activity.tvRightRate: TextView get() = findViewById(R.id.tvRightRate)
val Activity.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
val Activity.tvCommit: TextView get() = findViewById(R.id.tvCommit)
