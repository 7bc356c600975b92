package sideeffect

/** A view model whose screen collects its one-off side effects. */
interface SideEffectOwner
