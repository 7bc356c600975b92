/*
 * Names the two balance operations a settings action can request: deposit or withdraw.
 */
package org.galtalin.settings.impl.presentation.frgments.tabs.models

enum class BalanceManagementActionModel { DEPOSIT, WITHDRAW }
