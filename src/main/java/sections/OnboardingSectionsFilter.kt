/*
 * Drops the cyber sport section from the onboarding sections and keeps the others in order.
 */
package sections

import org.galtalin.config.domain.model.settings.OnboardingSections

object OnboardingSectionsFilter {
    fun filterSections(sections: List<OnboardingSections>): List<OnboardingSections> =
        sections.filterNot { it == OnboardingSections.CYBER_SPORT }
}
