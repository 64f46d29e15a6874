// Stand-in for CommonTitleBar (com.wuhenzhizao:titlebar), which no registry serves: a bar built in code with a
// back button, a centre title or search field (app:centerType), and a right text shown when app:rightText is set.
package com.wuhenzhizao.titlebar.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.syrifen.template.R

/**
 * Unlike the library's bar, this one has no setListener, so clicks reach callers only through
 * listeners set on the public child views.
 */
class CommonTitleBar(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    val leftImageButton = ImageButton(context)
    val centerTextView = TextView(context)
    val centerSearchEditText = EditText(context)
    val centerSearchRightImageView = ImageView(context)
    val rightTextView = TextView(context)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar)
        val search = a.getInt(R.styleable.CommonTitleBar_centerType, 0) == 1
        val showLeft = a.getBoolean(R.styleable.CommonTitleBar_showLeftButton, true)
        val rightText = a.getString(R.styleable.CommonTitleBar_rightText)
        a.recycle()
        val pad = (12 * resources.displayMetrics.density).toInt()
        minimumHeight = pad * 4

        leftImageButton.id = View.generateViewId()
        leftImageButton.setImageResource(R.drawable.abc_ic_ab_back_material)
        leftImageButton.background = null
        leftImageButton.setPadding(pad, 0, pad, 0)
        leftImageButton.visibility = if (showLeft) View.VISIBLE else View.GONE
        addView(leftImageButton, LayoutParams(LayoutParams.WRAP_CONTENT, pad * 4).apply {
            addRule(ALIGN_PARENT_LEFT)
        })

        rightTextView.id = View.generateViewId()
        rightTextView.text = rightText
        rightTextView.gravity = Gravity.CENTER
        rightTextView.setPadding(pad, 0, pad, 0)
        rightTextView.visibility = if (rightText != null) View.VISIBLE else View.GONE
        addView(rightTextView, LayoutParams(LayoutParams.WRAP_CONTENT, pad * 4).apply {
            addRule(ALIGN_PARENT_RIGHT)
        })

        centerTextView.textSize = 18f
        centerTextView.setSingleLine()
        centerTextView.visibility = if (search) View.GONE else View.VISIBLE
        addView(centerTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })

        centerSearchEditText.setSingleLine()
        centerSearchEditText.inputType = InputType.TYPE_CLASS_TEXT
        centerSearchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        centerSearchRightImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        val searchBox = LinearLayout(context)
        searchBox.gravity = Gravity.CENTER_VERTICAL
        searchBox.addView(centerSearchEditText, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        searchBox.addView(centerSearchRightImageView, LinearLayout.LayoutParams(pad * 2, pad * 2))
        searchBox.visibility = if (search) View.VISIBLE else View.GONE
        addView(searchBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(RIGHT_OF, leftImageButton.id)
            addRule(LEFT_OF, rightTextView.id)
            addRule(CENTER_VERTICAL)
            setMargins(pad, 0, pad, 0)
        })
    }
}
