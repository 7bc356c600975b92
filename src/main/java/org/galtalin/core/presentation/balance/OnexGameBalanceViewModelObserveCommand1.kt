package org.galtalin.core.presentation.balance
