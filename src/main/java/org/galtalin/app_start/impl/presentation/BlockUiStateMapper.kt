/*
 * Maps each AppBlockConfig from a flow into a UI state. It first calls the view model's
 * testSectionUseCase, then forwards a BlockImageState with a static image URL, or
 * NoBlockImageState, to the upstream collector.
 */
package org.galtalin.app_start.impl.presentation

import appblock.AppBlockConfig
import appblock.BlockImageState
import appblock.NoBlockImageState
import kotlinx.coroutines.flow.FlowCollector
import staticfiles.StaticFileUrl

class BlockUiStateMapper(
    private val upstream: FlowCollector<Any?>,
    private val viewModel: AppStartViewModel,
) : FlowCollector<AppBlockConfig> {

    override suspend fun emit(value: AppBlockConfig) {
        viewModel.testSectionUseCase()
        val result = if (value.showBlockImage) {
            val file = StaticFileUrl.fromPath("static/img/android/loadscreen/1403/block/block.webp")
            BlockImageState(file.uri.toString())
        } else {
            NoBlockImageState
        }
        // Both branches emit exactly one state downstream for each config received.
        upstream.emit(result)
    }
}
