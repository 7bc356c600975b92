package gameactions

/** What the classic Popular casino list may do with a game the user opens. */
enum class GameActionState { Allowed, NotAllowed, Blocked, NoLoyalty, Unknown, Unavailable }
