/*
 * Event posted on the event bus; when hasUpdates is true, MainFragment shows the badge on the Menu
 * tab label.
 */
package org.galtalin.client1.features.main

data class MessagesUpdateEvent(val hasUpdates: Boolean)
