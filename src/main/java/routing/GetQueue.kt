package routing

import navigation.Router
import navigationqueue.NavigationEntry

/** A new queue of navigation entries to dispatch on this router. */
fun Router.getQueue(): MutableList<NavigationEntry> = ArrayList()
