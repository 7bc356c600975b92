/*
 * Lets the user pick which menu section a device shake opens. The fragment builds a header plus
 * one checkable row per section, titled through the app component's menu titles, and stores the
 * chosen title under the screen key in the hand_shake shared preferences. Each click saves the
 * choice and rebuilds the list so the check moves. The adapter picks a row's view type through the
 * header and screen conditions, then binds headers as plain text and sections as checked text
 * views.
 */
package org.galtalin.shake.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import menumodel.MenuItemType
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.shake.impl.presentation.adapter.handShakeSettingsHeaderCondition
import org.galtalin.shake.impl.presentation.adapter.handShakeSettingsHeaderInflater
import org.galtalin.shake.impl.presentation.adapter.handShakeSettingsScreenCondition
import org.galtalin.shake.impl.presentation.adapter.handShakeSettingsScreenInflater
import resources.R
import shakeitems.HandShakeSettingsHeaderItem
import shakeitems.HandShakeSettingsScreenItem

object HandShakeSettingsScreen : Screen {
    override fun createFragment() = HandShakeSettingsFragment()
}

/** The hand-shake settings: which section a shake of the device opens; the choice is kept in the preferences. */
class HandShakeSettingsAdapter(private val onClick: (HandShakeSettingsScreenItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created once per adapter and called with the item, the whole list and the position.
     */
    private val isHeader = handShakeSettingsHeaderCondition()
    private val isScreen = handShakeSettingsScreenCondition()
    /**
     * Every assignment redraws the whole list through notifyDataSetChanged, so the list is
     * replaced rather than diffed.
     */
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The header test runs first, and an item matching neither condition throws
     * IllegalStateException naming the item.
     */
    override fun getItemViewType(position: Int) = when {
        isHeader(items[position], items, position) -> 0
        isScreen(items[position], items, position) -> 1
        else -> error("no delegate for ${items[position]}")
    }

    /**
     * Type 0 inflates the platform's simple_list_item_1, whose root is a TextView, and type 1
     * inflates item_coef_type. Binding casts that root to CheckedTextView, so it must be one; the
     * holder is a plain anonymous ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 0) {
            handShakeSettingsHeaderInflater()(parent).inflate(android.R.layout.simple_list_item_1, parent, false)
        } else {
            handShakeSettingsScreenInflater()(parent).inflate(R.layout.item_coef_type, parent, false)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * The click listener is set again on every bind, so a recycled view always reports the item it
     * currently shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HandShakeSettingsHeaderItem -> (holder.itemView as TextView).text = item.title
            is HandShakeSettingsScreenItem -> (holder.itemView as CheckedTextView).apply {
                text = item.title
                isChecked = item.selected
                setOnClickListener { onClick(item) }
            }
        }
    }
}

class HandShakeSettingsFragment : Fragment() {
    /**
     * The four sections offered, in the order their rows appear under the header.
     */
    private val sections = listOf(MenuItemType.SEARCH, MenuItemType.RESULTS, MenuItemType.X_GAMES, MenuItemType.MESSAGES)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val preferences = context.getSharedPreferences("hand_shake", 0)
        // lateinit lets show refer to the adapter even though the adapter's click lambda, which
        // calls show, is built afterwards.
        lateinit var adapter: HandShakeSettingsAdapter
        // Reads the saved title on every call and checks the row whose title equals it; with
        // nothing saved the default is null and no row is checked. The stored value is the
        // displayed title, so it matches only while the titles read the same.
        fun show() {
            val chosen = preferences.getString("screen", null)
            // getValue throws NoSuchElementException when a section has no entry in menuTitles.
            adapter.items = listOf(HandShakeSettingsHeaderItem(getString(R.string.hand_shake_header))) +
                sections.map { context.getString(context.appComponent.menuTitles.getValue(it)) }.map { HandShakeSettingsScreenItem(it, it == chosen) }
        }
        // apply writes to disk in the background, but it updates the in-memory preferences at
        // once, so the show call that follows already sees the new choice.
        adapter = HandShakeSettingsAdapter { item ->
            preferences.edit().putString("screen", item.title).apply()
            show()
        }
        show()
        return RecyclerView(context).apply {
            // A fixed id lets the RecyclerView save and restore its own state, such as the scroll
            // position.
            id = R.id.hand_shake_list
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }
}
