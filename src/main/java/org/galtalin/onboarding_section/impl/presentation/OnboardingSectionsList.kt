package org.galtalin.onboarding_section.impl.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Draws one full-width clickable row per section in a lazy column. Each row holds the icon, the
 * title taking the remaining width, and the trailing slot. The slot is empty by default; the
 * cyber-sport list puts a switch in it.
 */
@Composable
internal fun OnboardingSectionsList(
    sections: List<OnboardingSectionUiModel>,
    onClick: (OnboardingSectionUiModel) -> Unit,
    trailing: @Composable (OnboardingSectionUiModel) -> Unit = {},
) {
    LazyColumn {
        // Rows are keyed by id, which must be unique because LazyColumn rejects duplicate keys;
        // the keys keep each row's state when the list changes.
        items(sections, key = { it.id }) { section ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onClick(section) }.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description; the title beside it carries the meaning for
                // screen readers.
                Image(painterResource(section.iconRes), contentDescription = null)
                Text(section.title, modifier = Modifier.weight(1f))
                trailing(section)
            }
        }
    }
}
