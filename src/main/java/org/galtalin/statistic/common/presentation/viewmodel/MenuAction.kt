/*
 * Marker type for menu actions; it declares no members here.
 */
package org.galtalin.statistic.common.presentation.viewmodel

interface MenuAction
