package com.norlavia.android.alrevio.controller.back;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle-aware регистратор обработчиков нажатия Back-кнопки.
 * <p>
 * Обработчики нажатия Back-кнопки вызываются в порядке обратном добавлению: LIFO (Last In First Out).
 * Цепочка обработчиков "прерывается", если хотя бы один из них возвращает `true`.
 * Обработчики вызываются только в состоянии не ниже STARTED и удаляются при уничтожении жизненного цикла.
 * <p>
 * Не является потокобезопасным. Следует использовать в рамках одного программного потока.
 */
public class LifecycleAwareBackButtonController implements BackButtonRegistry {

    private final Lifecycle lifecycle;
    private final List<BackHandler> handlers = new ArrayList<>();

    public LifecycleAwareBackButtonController(@NonNull Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // Drops all handlers on destroy so none outlive the lifecycle.
                handlers.clear();
            }
        });
    }

    @Override
    public boolean handleBack() {
        // Below STARTED no handler is called, and back is reported unhandled.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            for (BackHandler handler : handlers) {
                if (handler.handleBack()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void remove(BackHandler handler) {
        // Removes one occurrence only; a handler added twice stays registered until removed twice.
        handlers.remove(handler);
    }

    @Override
    public void add(BackHandler handler) {
        // Inserting at the head keeps the list newest-first, which gives the LIFO order.
        handlers.add(0, handler);
    }

}
