/*
 * Records when the pop-up check began, starts observing pop-ups, then checks the new pop-up count.
 */
package org.galtalin.client1.features.main

internal suspend fun MainViewModel.startCheckingCountNewPopUpJob() {
        lastPopUpCheckTimeMillis = System.currentTimeMillis()
        messagesRepositoryHolder.value.observePopUp()
        checkCountNewPopUps()
    }
