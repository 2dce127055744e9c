/*
 * Supplies BackButtonRegistry instances, either newly created or looked up by an integer level.
 */
package com.norlavia.android.alrevio.controller.back;

/**
 * Поставщик {@link BackButtonRegistry}.
 */
public interface BackButtonControllerProvider {

    BackButtonRegistry createController();

    BackButtonRegistry controllerAt(int level);

}
