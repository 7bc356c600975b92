package org.galtalin.games_section.impl

/** An event of the apple fortune game's flow. */
interface AppleFortuneGameViewModel

interface ErrorMessageEvent : AppleFortuneGameViewModel

interface RequestStateEvent : AppleFortuneGameViewModel
