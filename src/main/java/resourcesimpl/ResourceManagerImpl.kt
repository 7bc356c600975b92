package resourcesimpl

import android.content.Context

class ResourceManagerImpl(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)
}
