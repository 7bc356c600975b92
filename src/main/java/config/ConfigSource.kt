package config

import com.google.gson.JsonObject

/** The app config as it is stored inside an encrypted envelope. */
data class ConfigSource(val config: JsonObject)
