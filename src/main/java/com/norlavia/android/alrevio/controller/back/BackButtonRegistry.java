package com.norlavia.android.alrevio.controller.back;

/**
 * Вспомогательный интерфейс для {@link LifecycleAwareBackButtonController}.
 */
public interface BackButtonRegistry extends BackHandler {

    void remove(BackHandler handler);

    /**
     * In LifecycleAwareBackButtonController a newly added handler is asked first.
     */
    void add(BackHandler handler);

}
