// Stand-in for Huawei AGConnect's services config (agconnect-services.json, read by key).
package xj

import android.content.Context

class e_2 {
    class Config(private val values: Map<String, String>) {
        fun b(key: String): String = values[key] ?: throw IllegalArgumentException("No AGConnect value for $key")
    }

    fun a(context: Context): Config = Config(values)

    companion object {
        val values = mutableMapOf("client/app_id" to "104400001")
    }
}
