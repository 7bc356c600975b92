package topmodel

/** What a section of the top screen shows. */
sealed interface SectionStatus

/** Not loaded yet: the section has never been asked for. */
data object LoadingFlag : SectionStatus

/** The section's progress shows while it loads. */
data object LoadingState : SectionStatus

data object ContentState : SectionStatus

data object SuccessState : SectionStatus

data object Empty : SectionStatus

typealias EmptyState = Empty

data object Error : SectionStatus

/** The reload failed; the items loaded before stay on screen. */
data object FailedWithDataState : SectionStatus
