/*
 * Shows the statistic rows in a RecyclerView by matching each item against an ordered list of
 * delegates. getItemViewType picks the first delegate that accepts the item, and that index is
 * then the view type that onCreateViewHolder inflates and onBindViewHolder binds. Eight row kinds
 * are one-line text rows; the Dota stage row inflates its own layout and runs a countdown. Setting
 * items redraws the whole list.
 */
package org.galtalin.cyber.cyberstatistic.impl.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import datasource.ProxySettingsRemoteDataSource
import futuregames.ShowTestBannerToggled
import header.ErrorMessageEvent
import lastmatches.*
import model.LastMatchModel
import org.galtalin.cyber.cyberstatistic.impl.presentation.title.*
import org.galtalin.cyber.dota.impl.presentation.stage.view.DotaStageTeamItemView
import org.galtalin.cyber.dota.impl.presentation.stage.view.tablet.*
import org.galtalin.cyber.game.core.presentation.future_games.view.*
import org.galtalin.cyber.game.core.presentation.header.*
import org.galtalin.cyber.game.core.presentation.lastmatches.*
import resources.R
import stagemodel.DotaStageTabletUiModel

/** The cyber game statistic list: one delegate (view-type check, inflater, binding) a row kind. */
class CyberGameStatisticAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One row kind: on decides from the item, the whole list and the position whether this
     * delegate draws it; layout defaults to the platform's one-line text row, which text() casts
     * to TextView.
     */
    private class Delegate(
        val on: (Any?, List<Any>, Int) -> Boolean,
        val inflater: (ViewGroup) -> LayoutInflater,
        val layout: Int = android.R.layout.simple_list_item_1,
        val bind: (View, Any) -> Unit,
    )

    /**
     * Turns an item-to-string function into a binder that sets the row's text, so it only suits
     * layouts whose root view is a TextView.
     */
    private fun text(text: (Any) -> String): (View, Any) -> Unit = { view, item -> (view as TextView).text = text(item) }

    /**
     * A match reads "first - second score", with "soon" for an empty score; teams A and B with no
     * score give "A - B soon".
     */
    private val LastMatchModel.text get() = "$firstTeam - $secondTeam ${score.ifEmpty { "soon" }}"

    /**
     * Order matters: the first delegate whose condition accepts an item wins, and its index in
     * this list is the view type.
     */
    private val delegates = listOf(
        Delegate(CyberGameStatisticTitleIsForViewType(), CyberGameStatisticTitleInflater, bind = text { (it as ProxySettingsRemoteDataSource).title }),
        Delegate(HeaderAdapterDelegateCondition(), HeaderInflater, bind = text { (it as ErrorMessageEvent).let { h -> "${h.firstTeam} vs ${h.secondTeam}" } }),
        Delegate(HeadToHeadLastMatchesHeaderCondition(), HeadToHeadLastMatchesHeaderInflater, bind = text { "Head-to-head" }),
        Delegate(HeadToHeadLastMatchesItemCondition(), HeadToHeadLastMatchesItemInflater, bind = text { (it as HeadToHeadLastMatchesItem).match.text }),
        Delegate(SingleTeamLastMatchesHeaderCondition(), SingleTeamLastMatchesHeaderInflater, bind = text { "Last matches: ${(it as SingleTeamLastMatchesHeaderItem).team}" }),
        Delegate(SingleTeamLastMatchesItemCondition(), SingleTeamLastMatchesItemInflater, bind = text { (it as SingleTeamLastMatchesItem).match.text }),
        Delegate(LastMatchesFooterCondition(), LastMatchesFooterInflater, bind = text { "${(it as LastMatchesFooterItem).count} matches" }),
        Delegate(CyberFutureMatchItemCondition(), CyberFutureMatchItemInflater, bind = text { "Next: ${(it as ShowTestBannerToggled).match.text}" }),
        Delegate(dotaStageTabletIsForViewType, dotaStageTabletInflater, R.layout.cyber_dota_stage_item) { view, item ->
            item as DotaStageTabletUiModel
            view.findViewById<TextView>(R.id.cyber_stage_team).text = item.team
            // When the countdown ends, the callback hides the whole row view, not just the timer.
            view.findViewById<DotaStageTeamItemView>(R.id.cyber_stage_timer).bind(item.timerMs) { view.visibility = View.GONE }
        },
    )

    var items: List<Any> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows; there is no diffing.
            notifyDataSetChanged()
        }

    /**
     * Gives -1 when no delegate accepts the item, and that index goes straight into delegates, so
     * every item must match one delegate.
     */
    override fun getItemViewType(position: Int) = delegates.indexOfFirst { it.on(items[position], items, position) }

    /**
     * The holder has no fields of its own; the binders look views up from itemView on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(delegates[viewType].let { it.inflater(parent).inflate(it.layout, parent, false) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A recycled holder may have been hidden by an earlier stage row's timer, so each bind
        // makes it visible again first.
        holder.itemView.visibility = View.VISIBLE
        delegates[holder.itemViewType].bind(holder.itemView, items[position])
    }

    override fun getItemCount() = items.size
}
