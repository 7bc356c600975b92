package resourcesimpl

import android.content.Context
import resources.ResourceManager

class ResourceManagerImpl(private val context: Context) : ResourceManager {
    override fun getString(id: Int): String = context.getString(id)

    fun getScreenWidthDp(): Int = context.resources.configuration.screenWidthDp
}
