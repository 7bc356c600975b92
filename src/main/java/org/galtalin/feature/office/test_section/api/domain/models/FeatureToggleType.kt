/*
 * Names the feature toggles the test section can refer to.
 */
package org.galtalin.feature.office.test_section.api.domain.models

enum class FeatureToggleType { WALLET_MONEY_DIALOGS_REFACTOR, AGGREGATOR_DEMO_MODE, NEW_BOTTOM_SHEETS_IN_AUTH }
