// Stands in for the Kotlin Android Extensions synthetic properties of fragment_mine.xml.
package kotlinx.android.synthetic.main.fragment_mine

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syrifen.template.R

/**
 * Each read calls requireView, which throws when the fragment has no view, where Kotlin Android
 * Extensions gives null; the plugin also caches found views, while this stub searches every time.
 */
val Fragment.ivAvatar: ImageView get() = requireView().findViewById(R.id.ivAvatar)
val Fragment.tvName: TextView get() = requireView().findViewById(R.id.tvName)
val Fragment.tvSignature: TextView get() = requireView().findViewById(R.id.tvSignature)
val Fragment.tvInfo: TextView get() = requireView().findViewById(R.id.tvInfo)
val Fragment.llPost: LinearLayout get() = requireView().findViewById(R.id.llPost)
val Fragment.tvPost: TextView get() = requireView().findViewById(R.id.tvPost)
val Fragment.tvFollow: TextView get() = requireView().findViewById(R.id.tvFollow)
val Fragment.tvFans: TextView get() = requireView().findViewById(R.id.tvFans)
val Fragment.llProgress: LinearLayout get() = requireView().findViewById(R.id.llProgress)
val Fragment.tvZhangJieProgress: TextView get() = requireView().findViewById(R.id.tvZhangJieProgress)
val Fragment.tvZhenTiProgress: TextView get() = requireView().findViewById(R.id.tvZhenTiProgress)
val Fragment.flCache: FrameLayout get() = requireView().findViewById(R.id.flCache)
val Fragment.tvCache: TextView get() = requireView().findViewById(R.id.tvCache)
val Fragment.tvService: TextView get() = requireView().findViewById(R.id.tvService)
val Fragment.tvFeedback: TextView get() = requireView().findViewById(R.id.tvFeedback)
val Fragment.tvVersionUpdate: TextView get() = requireView().findViewById(R.id.tvVersionUpdate)
val Fragment.tvAboutUs: TextView get() = requireView().findViewById(R.id.tvAboutUs)
val Fragment.tvZhengChe: TextView get() = requireView().findViewById(R.id.tvZhengChe)
val Fragment.tvXieyi: TextView get() = requireView().findViewById(R.id.tvXieyi)
