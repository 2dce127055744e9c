package controllers

/**
 * Registry the menu factories get with the menu they build; ControllerRegistry is the one in use.
 */
interface ClickListenerRegistry
