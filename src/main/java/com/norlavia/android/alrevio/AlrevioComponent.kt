package com.norlavia.android.alrevio

/**
 * Adds nothing to AlrevioProvider except a separate type name.
 */
interface AlrevioComponent : AlrevioProvider
