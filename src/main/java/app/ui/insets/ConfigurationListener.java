package app.ui.insets;

import android.content.res.Configuration;

/**
 * Этот интерфейс служит для привязки к изменениям,
 * которые приходят вместе с изменением конфигурации пользовательского интерфейса.
 * Изменения конфигурации могут быть вызваны поворотом, изменением устройства ввода, реконфигурированием окна и т. д.
 */
public interface ConfigurationListener {

    /**
     * Вызывается при изменении конфигурации.
     */
    default void onConfigurationChanged(Configuration configuration) {
    }

    /**
     * Вызывается при изменении флага окна.
     */
    default void onFlagChanged(boolean layoutFlag) {
    }

}
