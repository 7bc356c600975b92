/*
 * Actions of the logout dialog: close the screen visibly or invisibly.
 */
package logoutmodel

sealed interface LogoutDialogViewAction {
    data object CloseScreen : LogoutDialogViewAction

    data object InvisibleCloseScreen : LogoutDialogViewAction
}
