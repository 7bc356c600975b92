/*
 * Each bonus pop-up emission makes the message counter forget the server pop-up; collection
 * suspends.
 */
package org.galtalin.client1.features.main

internal suspend fun MainViewModel.startPopUpBonusCheck() {
        bonusMessagesRepositoryHolder.value.observeBonusPopUp().collect {
            messageCounter.forgetServerPopUp()
        }
    }
