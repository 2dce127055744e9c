/*
 * Runs background tasks through a BackgroundExecutor and ties result listeners to a Lifecycle. A
 * listener is keyed by a task class or an owner object and is put into both the plain and the
 * tracking registry, but only while the lifecycle is at or above its chosen stage. subscribe()
 * attaches it at once when that stage is already reached and records it in registrations. The
 * lifecycle observer then detaches and re-attaches it at each matching pair of events.
 * RequestBuilder assembles a TaskObserver and hands it to subscribe(), while bind, bindWithOwner
 * and bindForTracking start tasks whose results are looked up in one registry by key.
 */
package com.norlavia.android.alrevio.interact;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import locator.Factory;
import tasks.Mapper;
import tasks.ResultHandler;
import tasks.TaskObserver;

import java.util.ArrayList;
import java.util.List;

import app.background.BackgroundError;
import app.background.BackgroundExecutor;
import app.background.BackgroundTask;
import app.observable.Observer;

/**
 * Middle-level background tasks interactor.
 */
public class BgInteractor {

    /**
     * Remembers one subscription so the lifecycle observer can detach and re-attach it at every
     * matching transition; entries are only appended, so each stays for the interactor's lifetime.
     */
    private static class Registration {

        public final Observer listener;
        public final Object target;
        public final LifecycleStage stage;

        public Registration(Observer listener, Object target, LifecycleStage stage) {
            this.listener = listener;
            this.target = target;
            this.stage = stage;
        }

    }

    public interface StartCallback<T> {
        void onStart(T task);
    }

    public interface SuccessCallback<T, V> {
        void onSuccess(T task, V value);
    }

    public interface ErrorCallback<T> {
        void onError(T task, BackgroundError error);
    }

    /**
     * Collects the parts of one subscription; target is fixed by newBuilder as either a task class
     * or an owner object, and nothing is registered until build() or register() runs.
     */
    @MainThread
    public static class RequestBuilder<T extends BackgroundTask<V>, V> {

        private final BgInteractor owner;
        private final Object target;

        private Factory<T> factory;
        private Mapper<T, V> mapper;
        private ResultHandler<T> handler;
        private LifecycleStage stage;
        private StartCallback<T> onStart;
        private SuccessCallback<T, V> onSuccess;
        private ErrorCallback<T> onError;

        public RequestBuilder<T, V> withHandler(@NonNull ResultHandler<T> handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Each callback setter stores its callback and swaps in a fresh combined handler that
         * reads the callback fields only when events arrive, so callbacks set in any order all
         * take effect; a later withHandler replaces that handler, and a callback setter after
         * withHandler replaces the custom one.
         */
        public RequestBuilder<T, V> onStart(@NonNull StartCallback<T> callback) {
            this.onStart = callback;
            return withHandler(callbacksHandler());
        }

        public RequestBuilder<T, V> onSuccess(@NonNull SuccessCallback<T, V> callback) {
            this.onSuccess = callback;
            return withHandler(callbacksHandler());
        }

        public RequestBuilder<T, V> onError(@NonNull ErrorCallback<T> callback) {
            this.onError = callback;
            return withHandler(callbacksHandler());
        }

        /** One handler calling whichever of onStart, onSuccess and onError were given. */
        @SuppressWarnings("unchecked")
        private ResultHandler<T> callbacksHandler() {
            return new ResultHandler<T>() {
                @Override
                public void onLoading(T task) {
                    if (onStart != null) onStart.onStart(task);
                }

                @Override
                public void onSuccess(T task, Object value) {
                    // The value is cast to V without a runtime check; a callback field left null
                    // means that event is ignored.
                    if (onSuccess != null) onSuccess.onSuccess(task, (V) value);
                }

                @Override
                public void onError(T task, BackgroundError error) {
                    if (onError != null) onError.onError(task, error);
                }
            };
        }

        public RequestBuilder<T, V> withFactory(@NonNull Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public RequestBuilder<T, V> withMapper(@Nullable Mapper<T, V> mapper) {
            this.mapper = mapper;
            return this;
        }

        @NonNull
        public Observer<T, V> build() {
            // factory, mapper and handler are passed as they stand, so any left unset reach
            // TaskObserver as null.
            Observer<T, V> observer = new TaskObserver<>(mapper, factory, handler);

            // A null stage falls back to RESUMED, so by default the observer is attached only
            // between onResume and onPause.
            owner.subscribe(target, stage != null ? stage : LifecycleStage.RESUMED, observer);

            return observer;
        }

        /** The subscription as build() makes it, for callers that keep no observer. */
        public void register() {
            build();
        }

        private RequestBuilder(BgInteractor owner, Object target) {
            this.owner = owner;
            this.target = target;
        }

    }

    private final BackgroundExecutor dispatcher;
    private final Lifecycle lifecycle;
    private final List<Registration> registrations = new ArrayList<>();
    /**
     * Pairs each stage with an attach and a detach event: CREATED with onCreate and onDestroy,
     * STARTED with onStart and onStop, RESUMED with onResume and onPause. For example, a RESUMED
     * registration made while the owner is only STARTED is skipped by subscribe() and attached
     * here at the next onResume.
     */
    private DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            for (Registration reg : registrations) {
                if (reg.stage == LifecycleStage.STARTED) {
                    unsubscribe(reg.target, reg.listener);
                }
            }
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            for (Registration reg : registrations) {
                if (reg.stage == LifecycleStage.CREATED) {
                    unsubscribe(reg.target, reg.listener);
                }
            }
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            for (Registration reg : registrations) {
                if (reg.stage == LifecycleStage.STARTED) {
                    subscribe(reg.target, reg.listener);
                }
            }
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            for (Registration reg : registrations) {
                if (reg.stage == LifecycleStage.RESUMED) {
                    subscribe(reg.target, reg.listener);
                }
            }
        }

        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            for (Registration reg : registrations) {
                if (reg.stage == LifecycleStage.CREATED) {
                    subscribe(reg.target, reg.listener);
                }
            }
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            for (Registration reg : registrations) {
                if (reg.stage == LifecycleStage.RESUMED) {
                    unsubscribe(reg.target, reg.listener);
                }
            }
        }
    };

    public BgInteractor(BackgroundExecutor dispatcher, Lifecycle lifecycle) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.lifecycle.addObserver(lifecycleObserver);
    }

    /**
     * The listener goes into both registries, so bind, bindWithOwner and bindForTracking can all
     * reach it; unsubscribe removes it from both.
     */
    private void subscribe(Object target, Observer listener) {
        dispatcher.registry().register(target, listener);
        dispatcher.trackingRegistry().register(target, listener);
    }

    private void unsubscribe(Object target, Observer listener) {
        dispatcher.registry().unregister(target, listener);
        dispatcher.trackingRegistry().unregister(target, listener);
    }

    /**
     * Запустить фоновую задачу, доставляя результат подписчикам,
     * зарегистрированным на класс задачи.
     *
     * @param task объект запроса к фоновой задаче.
     */
    @MainThread
    public void bind(BackgroundTask task) {
        // Results are looked up under task.getClass(), the same kind of key that
        // newBuilder(tClass) registers.
        dispatcher.runner().execute(task, dispatcher.registry().observe(task.getClass()));
    }

    /**
     * Запустить фоновую задачу, доставляя результат подписчикам,
     * зарегистрированным на указанного владельца.
     */
    @MainThread
    public void bindWithOwner(BackgroundTask task, Object owner) {
        // The key is the owner object itself, which pairs this with newBuilder(tClass, owner).
        dispatcher.runner().execute(task, dispatcher.registry().observe(owner));
    }

    /**
     * Метод отличается от {@link BgInteractor#bind}
     * тем, что результат доставляется через отслеживающий реестр подписчиков.
     *
     * @param task объект запроса к фоновой задаче.
     */
    @MainThread
    public void bindForTracking(BackgroundTask task) {
        // Only the tracking registry is consulted here; subscriptions made through this class are
        // found because subscribe() puts each listener in both registries.
        dispatcher.runner().execute(task, dispatcher.trackingRegistry().observe(task.getClass()));
    }

    /**
     * Создать построитель подписки на результаты задач, ключом которой является класс задачи.
     *
     * @param tClass класс фоновой задачи
     */
    @MainThread
    public <T extends BackgroundTask<V>, V> RequestBuilder<T, V> newBuilder(Class<T> tClass) {
        return new RequestBuilder<>(this, tClass);
    }

    /**
     * Создать построитель подписки на результаты задач, ключом которой является {@code owner}.
     */
    @MainThread
    public <T extends BackgroundTask<V>, V> RequestBuilder<T, V> newBuilder(Class<T> tClass, Object owner) {
        // tClass only fixes the type parameters; the subscription key is owner.
        return new RequestBuilder<>(this, owner);
    }

    /**
     * Attaches the listener at once if the lifecycle is already at or above the stage, then always
     * records the registration so later events can detach and re-attach it. A null stage throws
     * NullPointerException at the switch before anything is recorded.
     */
    @MainThread
    public void subscribe(Object target, LifecycleStage stage, Observer listener) {
        switch (stage) {
            case CREATED:
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    subscribe(target, listener);
                }
                break;
            case STARTED:
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    subscribe(target, listener);
                }
                break;
            case RESUMED:
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    subscribe(target, listener);
                }
                break;
        }
        registrations.add(new Registration(listener, target, stage));
    }

}
