package org.galtalin.uikit.components.tabs

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The tab row that a screen's tabs layout uses as its root. */
class DsTabs @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)
