/*
 * INIT is the tab's first load; INTERNET_OK reloads, as requestLiveItems does.
 */
package org.galtalin.feed.popular.presentation.compose.models

enum class RequestType { INIT, INTERNET_OK }
