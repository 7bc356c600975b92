/*
 * RecyclerView adapter for the referral program rows. Each delegate pairs a condition with a
 * layout inflater provider, and a row's view type is the index of the first delegate whose
 * condition matches it. Binding then switches on the item's class: level rows show the level and
 * percent, referral rows show the name (shortened in short mode), and the rules row is a checkable
 * line. Tapping the rules row sends the inverted value to onRulesClick.
 */
package org.galtalin.referral.impl.presentation.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import referralmodel.LevelUiModel
import referralmodel.ReferralUiModel
import referralmodel.RulesCheckUiModel
import resources.R

/** The referral program's rows: levels, referrals ([short] rows on the take-part screen) and the rules check. */
class ReferralProgramAdapter(private val short: Boolean, private val onRulesClick: (Boolean) -> Unit = {}) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The list order sets the view types: 0 for levels, 1 for referrals (short or full), 2 for the
    // rules check.
    private val delegates: List<Pair<(Any?, List<Any?>, Int) -> Boolean, (ViewGroup) -> LayoutInflater>> = listOf(
        LevelsAdapterDelegateCondition() to LevelsAdapterDelegateInflater,
        (if (short) ShortReferralsAdapterDelegateCondition() else ReferralsAdapterDelegateCondition()) to
            (if (short) ShortReferralsAdapterDelegateInflater else ReferralsAdapterDelegateInflater),
        RulesCheckAdapterDelegateCondition() to RulesCheckAdapterDelegateInflater,
    )
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            // Every assignment rebinds all rows.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = delegates.indexOfFirst { it.first(items[position], items, position) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 2 uses the multiple-choice layout, whose root is a CheckedTextView; the cast in
        // onBindViewHolder depends on this. All other types use a plain TextView.
        val layout = if (viewType == 2) android.R.layout.simple_list_item_multiple_choice else android.R.layout.simple_list_item_1
        // A bare ViewHolder is enough because binding reads itemView directly.
        return object : RecyclerView.ViewHolder(delegates[viewType].second(parent).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        val context = view.context
        when (val item = items[position]) {
            is LevelUiModel -> view.text = context.getString(R.string.referral_level, item.level, item.percent)
            is ReferralUiModel -> view.text = if (short) item.name.substringBefore(' ') else item.name
            is RulesCheckUiModel -> (view as CheckedTextView).apply {
                setText(R.string.referral_rules_check)
                isChecked = item.checked
                // The click reports the inverted value. The check mark only changes once the owner
                // assigns new items with the new state.
                setOnClickListener { onRulesClick(!item.checked) }
            }
        }
    }
}
