/*
 * Two scenarios that pass every MenuDomainDependencies member through to the instance they wrap,
 * so the menu's x-game filtering can read them.
 */
package org.galtalin.main_menu.impl.domain.scenario

import org.galtalin.main_menu.impl.domain.usecases.MenuDomainDependencies

class GetFilteredXGamesMenuItemsScenario(dependencies: MenuDomainDependencies) : MenuDomainDependencies by dependencies

class GetFilteredSingleXGamesMenuItemsScenario(dependencies: MenuDomainDependencies) : MenuDomainDependencies by dependencies
