/*
 * Implements DailyTasksNotificationProvider and holds only the Android context it is given.
 */
package org.galtalin.client1.providers

import android.content.Context

class DailyTasksNotificationProviderImpl(val context: Context) : DailyTasksNotificationProvider
