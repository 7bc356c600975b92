/*
 * A data source that holds an Android context and declares no other members.
 */
package appsettings

import android.content.Context

class ApplicationSettingsDataSource(val context: Context)
