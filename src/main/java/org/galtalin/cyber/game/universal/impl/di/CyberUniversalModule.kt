package org.galtalin.cyber.game.universal.impl.di

import org.galtalin.cyber.game.universal.impl.data.UniversalGameApi

/** What the cyber universal game screen takes from the app's graph. */
class CyberUniversalModule(val api: UniversalGameApi)
