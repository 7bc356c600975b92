package sideeffects

/** A view model whose one-off side effects its screen collects while it is active. */
interface SideEffectOwner
