/*
 * Gives the two arrow drawables' resource ids names inside one object.
 */
package icons

import resources.R

object IconIds {
    val ic_arrow_left = R.drawable.ic_arrow_left
    val ic_arrow_right = R.drawable.ic_arrow_right
}
