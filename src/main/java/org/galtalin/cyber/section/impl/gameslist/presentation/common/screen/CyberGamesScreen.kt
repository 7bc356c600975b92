/*
 * Declares CyberGamesScreen, a class with no members or behaviour.
 */
package org.galtalin.cyber.section.impl.gameslist.presentation.common.screen

class CyberGamesScreen
