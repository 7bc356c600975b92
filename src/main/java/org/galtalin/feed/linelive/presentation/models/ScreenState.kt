package org.galtalin.feed.linelive.presentation.models

/** Which list the feeds screen shows. */
enum class ScreenState { SPORTS, CHAMPS }
