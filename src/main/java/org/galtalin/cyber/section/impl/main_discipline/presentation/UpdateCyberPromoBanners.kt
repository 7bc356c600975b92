/*
 * Updates the promo block with each value the toggle flow emits.
 */
package org.galtalin.cyber.section.impl.main_discipline.presentation

internal suspend fun CyberMainDisciplineViewModel.updateCyberPromoBanners() {
    testDomainEnabledToggled().collect { value -> updatePromoBlock(value) }
}
