package gamenotification

/** What the game notification screen is asked to show once. */
sealed interface GameNotificationEffect

data object ShowPermissionRequest : GameNotificationEffect

data object ShowAppPermissionRequest : GameNotificationEffect

data object ShowUnsupportedSport : GameNotificationEffect

data object ShowGenericError : GameNotificationEffect
