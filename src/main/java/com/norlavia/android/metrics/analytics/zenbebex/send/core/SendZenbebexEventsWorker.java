/*
 * Worker whose doWork makes one SendEventsUseCase.sendEvents call and maps the outcome to a
 * WorkManager result. The sender is built in the constructor from the EventSyncComponent in
 * ServiceLocator, so that component must be registered before the worker is created.
 */
package com.norlavia.android.metrics.analytics.zenbebex.send.core;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.metrics.work.SendEventsUseCase;

import focus.ServiceLocator;

import eventsync.EventSyncComponent;

/**
 * Sends Zenbebex events to network with workers under the hood.
 */
public class SendZenbebexEventsWorker extends Worker {

  private final SendEventsUseCase sender;

  public SendZenbebexEventsWorker(Context appContext, WorkerParameters workerParams) {
    super(appContext, workerParams);

    EventSyncComponent component = ServiceLocator.get(EventSyncComponent.class);
    sender = new SendEventsUseCase(component.getRepository(), component.getWorkerLogger(), component.getScheduler(), component.getRepeatIntervalSeconds());
  }

  @Override
  public ListenableWorker.Result doWork() {
    try {
      sender.sendEvents();

      return ListenableWorker.Result.success();
    } catch (Exception e) {
      // Any exception goes to onSendError, and the run reports failure rather than asking for a
      // retry.
      sender.onSendError(e);

      return ListenableWorker.Result.failure();
    }
  }
}
