package results

/** The results of deferred actions: each action [A] with what it gave, a result or an error [B]. */
class DeferActionResults<A, B> {
    val results = ArrayList<Pair<A, B?>>()
}
