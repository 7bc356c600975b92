package fragmentresult

import android.os.Bundle
import java.util.WeakHashMap
import navigation.Router

fun interface ResultListener {
    fun dispose()
}

private val listeners = WeakHashMap<Router, MutableMap<String, (Bundle) -> Unit>>()

/** Listens for the result that a screen sends under [key]; the last listener of a key gets it. */
fun Router.fragmentResultListener(key: String, block: (Bundle) -> Unit): ResultListener {
    synchronized(listeners) { listeners.getOrPut(this) { HashMap() }[key] = block }
    return ResultListener { synchronized(listeners) { listeners[this]?.remove(key, block) } }
}

fun Router.setFragmentResult(key: String, result: Bundle) {
    synchronized(listeners) { listeners[this]?.get(key) }?.invoke(result)
}
