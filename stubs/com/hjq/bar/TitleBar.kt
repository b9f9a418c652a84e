// Stand-in for the TitleBar library, which no registry here serves: a plain bar with a title and,
// at its right, rightView. Its texts come from the layout's app:title and app:rightTitle.
package com.hjq.bar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class TitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val rightView = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val title = TextView(context).apply {
            // getAttributeValue leaves an @string reference unresolved, unlike the library's
            // TitleBar, which shows the referenced text.
            text = attrs?.getAttributeValue(AUTO, "title")
            textSize = 18f
        }
        rightView.text = attrs?.getAttributeValue(AUTO, "rightTitle")
        rightView.textSize = 16f
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView)
    }

    private companion object {
        const val AUTO = "http://schemas.android.com/apk/res-auto"
    }
}
