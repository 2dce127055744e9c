package com.norlavia.android.alrevio.dialog;

import android.content.DialogInterface;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashSet;
import java.util.Set;

/**
 * Сервис хранения, отслеживания и уничтожения всех активных диалогов.
 * <p>Ссылки на {@link DialogInterface} добавляются и удаляются из сервиса вручную.
 * <p>В случае уничтожения {@link LifecycleOwner} - источника жизненного цикла,
 * закрываются все диалоги с помощью вызова {@link DialogInterface#dismiss()}.
 */
@MainThread
public class DialogRegistry implements DefaultLifecycleObserver {

    /**
     * A set, so registering the same dialog twice keeps one entry.
     */
    private final Set<DialogInterface> dialogs = new HashSet<>();

    /**
     * Создает сервис хранения ссылок на все диалоги.
     * <p>Регистрация обсервера события {@link Lifecycle} позволяет закрывать
     * все диалоги при уничтожении {@link LifecycleOwner}.
     *
     * @param lifecycle регистрируемый {@link Lifecycle}
     */
    public DialogRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Dismisses every registered dialog but leaves the set unchanged.
        for (DialogInterface dialog : dialogs) {
            dialog.dismiss();
        }
    }

    public void register(@NonNull DialogInterface dialog) {
        dialogs.add(dialog);
    }

    public void unregister(@NonNull DialogInterface dialog) {
        dialogs.remove(dialog);
    }

    /**
     * This constructor observes no lifecycle, so onDestroy runs only if the instance is added as
     * an observer elsewhere.
     */
    public DialogRegistry() {}

}
