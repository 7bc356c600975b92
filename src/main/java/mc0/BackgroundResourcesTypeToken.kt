/*
 * Gson type token that captures a map from keys to background resource URLs.
 */
package mc0

import com.google.gson.reflect.TypeToken
import nc0.BackgroundResourceUrls

class BackgroundResourcesTypeToken : TypeToken<Map<String, BackgroundResourceUrls>>()
