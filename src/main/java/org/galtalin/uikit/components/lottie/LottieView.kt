package org.galtalin.uikit.components.lottie

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The view of an empty or error state: a picture above a text. The animation library is not in
 * the build, so the picture is a plain placeholder shape.
 */
class LottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val textView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val size = (96 * resources.displayMetrics.density).toInt()
        addView(
            View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.rgb(0x90, 0xA4, 0xAE))
                }
            },
            LayoutParams(size, size),
        )
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun configure(text: CharSequence) {
        textView.text = text
    }

    fun setButtonWidthLayoutParams(width: Int) {
        textView.layoutParams = textView.layoutParams.apply { this.width = width }
    }
}
