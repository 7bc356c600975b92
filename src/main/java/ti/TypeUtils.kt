package ti

import com.google.common.reflect.TypeToken
import java.lang.reflect.Type

object TypeUtils {
    /** [cls] seen as its [supertype], with the type arguments that [cls] gives it. */
    @Suppress("UNCHECKED_CAST", "UnstableApiUsage")
    fun resolveSupertype(supertype: Class<*>, cls: Class<*>) =
        Resolved(TypeToken.of(cls as Class<Any>).getSupertype(supertype as Class<in Any>).type)

    class Resolved(val actualType: Type)
}
