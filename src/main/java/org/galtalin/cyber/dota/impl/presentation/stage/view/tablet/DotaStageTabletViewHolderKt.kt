/*
 * Supplies tablet stage adapter helpers: a view-type check that ignores the list and position and
 * accepts only DotaStageTabletUiModel items, and an inflater obtained from the parent.
 */
package org.galtalin.cyber.dota.impl.presentation.stage.view.tablet

import android.view.LayoutInflater
import android.view.ViewGroup
import inflater.ViewGroupInflater
import stagemodel.DotaStageTabletUiModel

val dotaStageTabletIsForViewType: (Any?, List<Any?>, Int) -> Boolean = { item, _, _ -> item is DotaStageTabletUiModel }

val dotaStageTabletInflater: (ViewGroup) -> LayoutInflater = { parent -> ViewGroupInflater.inflate(parent) }
