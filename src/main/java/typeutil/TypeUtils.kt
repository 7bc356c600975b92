/*
 * Wraps Gson's TypeToken.getParameterized. For example, List::class.java with String::class.java
 * gives a token for List<String>.
 */
package typeutil

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object TypeUtils {
    fun parameterized(raw: Type, vararg arguments: Type): TypeToken<*> = TypeToken.getParameterized(raw, *arguments)
}
