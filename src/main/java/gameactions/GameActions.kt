package gameactions

import navigation.Screen

/** An action queued on an action batch that runs [block] when the batch is dispatched. */
class GameActionHandler(val block: () -> Unit)

/** The screens an action batch opens by key. */
enum class GameActionKeys(val screen: () -> Screen) {
    REGISTRATION({ org.galtalin.client1.features.main.TabPlaceholderScreen(resources.R.string.registration_title) }),
}

class ViewState(val authorization: Any?)

class ViewStateBuilder {
    var authorization: Any? = null

    fun build() = ViewState(authorization)
}
