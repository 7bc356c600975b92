/*
 * Marks a navigation screen as a dialog; it adds nothing to Screen itself.
 */
package dialogscreen

import navigation.Screen

interface DialogScreen : Screen
