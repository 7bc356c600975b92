/*
 * Builds the menus' plain Android views in code: buttons for entries and section tabs, and a
 * two-column grid for cards.
 */
package org.galtalin.main_menu.impl.presentation.common

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import menumodel.MenuItemModel
import menumodel.MenuItemType
import org.galtalin.main_menu.api.domain.models.MenuSectionType

/** The view of a menu entry; the messages entry shows the unread count. */
fun menuItemView(context: Context, item: MenuItemModel, unread: Int, onClick: () -> Unit): View = Button(context).apply {
    // The count appears only above zero: title Messages with unread 3 reads "Messages (3)", while
    // 0 leaves the title alone.
    text = if (item.type == MenuItemType.MESSAGES && unread > 0) "${item.title} ($unread)" else item.title
    tag = item
    setOnClickListener { onClick() }
}

/** The tabs of the sections; the selected one is shown pressed. */
fun sectionTabs(context: Context, sections: List<MenuSectionType>, selected: Int, titles: (MenuSectionType) -> String, onClick: (Int) -> Unit): View {
    val row = LinearLayout(context)
    sections.forEachIndexed { position, section ->
        row.addView(Button(context).apply {
            text = titles(section)
            tag = section
            // Only the button at position selected is marked; a selected value outside the list
            // marks none.
            isSelected = position == selected
            isActivated = position == selected
            setOnClickListener { onClick(position) }
        })
    }
    return HorizontalScrollView(context).apply { addView(row) }
}

fun cardsGrid(context: Context, cards: List<View>): View = GridLayout(context).apply {
    // Cards fill the two columns row by row, so five cards make three rows.
    columnCount = 2
    cards.forEach(::addView)
}
