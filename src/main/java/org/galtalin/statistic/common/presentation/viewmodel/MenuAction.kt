package org.galtalin.statistic.common.presentation.viewmodel

/** An action of the statistic main screen's menu. */
interface MenuAction
