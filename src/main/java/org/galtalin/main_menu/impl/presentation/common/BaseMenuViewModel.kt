package org.galtalin.main_menu.impl.presentation.common

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import menumodel.MenuItemModel
import menumodel.MenuItemType
import org.galtalin.messages.presentation.MessagesViewModel

/** The menu's entries and the unread-messages badge; a click opens the entry's screen. */
abstract class BaseMenuViewModel(val dependencies: MenuDependencies) : ViewModel() {
    val items = MutableStateFlow<List<MenuItemModel>>(emptyList())
    val unreadMessages = MutableStateFlow(0)
    val router get() = dependencies.router

    protected fun load(onLoaded: (List<MenuItemModel>) -> Unit = {}) {
        viewModelScope.launch {
            val loaded = runCatching { dependencies.getMenuItems() }.getOrDefault(emptyList())
            items.value = loaded
            onLoaded(loaded)
            if (loaded.any { it.type == MenuItemType.MESSAGES }) {
                unreadMessages.value = runCatching {
                    dependencies.messagesRepository.getUnreadMessagesCountV2(MessagesViewModel.timeZoneHours(), MessagesViewModel.ALL_TYPES, null, true)
                }.getOrDefault(0)
            }
        }
    }

    fun onItemClicked(fragment: Fragment, item: MenuItemModel) {
        when (item.type) {
            MenuItemType.AUTHENTICATOR -> onAuthenticatorClick()
            MenuItemType.X_GAME -> onGameClick(fragment, item)
            else -> dependencies.screens.sectionScreen(item.type)?.let(router::navigateTo)
        }
    }

    protected abstract fun onAuthenticatorClick()

    protected abstract fun onGameClick(fragment: Fragment, item: MenuItemModel)
}
