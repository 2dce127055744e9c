package com.norlavia.android.alrevio.controller.back;

/**
 * Обработчик сигнала "нажатие кнопки Back".
 * <p>
 * Используется в паре с {@link BackButtonRegistry#add(BackHandler)} и {@link BackButtonRegistry#remove(BackHandler)}.
 */
public interface BackHandler {

    /**
     * @return <b>true</b> - если сигнал обработан,
     * <b>false</b> - если сигнал не был обработан.
     */
    boolean handleBack();

}
