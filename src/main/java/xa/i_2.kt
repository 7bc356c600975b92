/*
 * Exposes Coil's allowHardware extras key as a JVM static field.
 */
package xa

import coil3.Extras
import coil3.request.allowHardware

object i_2 {
    @JvmField
    val f: Extras.Key<Boolean> = Extras.Key.allowHardware
}
