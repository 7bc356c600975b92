package models

/** The list item that stands in place of content that failed to load. */
class ErrorMessageEvent
