package org.galtalin.rules.api.presentation.models

/** What the rules screen shows: the rule's title (its id), its text and the values put into its placeholders. */
data class RuleData(
    val title: String,
    val text: String = "",
    val links: Map<String, String> = emptyMap(),
)
