package screens

/** A screen factory's failure to build a screen. */
class ErrorResult(val error: Throwable)
