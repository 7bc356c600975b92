package navigation

import androidx.fragment.app.Fragment

/** A destination of [Router]: it knows how to create the Fragment that shows it. */
interface Screen {
    val screenKey: String get() = javaClass.name

    fun createFragment(): Fragment
}
