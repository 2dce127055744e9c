/*
 * Sends the device's fine-notification subscription choice to the server and tracks it in
 * NotificationStatusStorage as a code. The code is 2 or 3 while an enable or disable is pending,
 * and 1 or 0 once the server accepts it. A failed request leaves the pending code in place, and
 * the safe variant also enqueues retry work. syncSubscription later resends whatever is still
 * pending. The mutating methods synchronize on this instance, so sends do not interleave.
 */
package app.fines.notification;

import com.norlavia.android.belnelio.exception.HttpException;

import app.discountalarm.DiscountAlarmScheduler;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.notifications2.SubscriptionWorkScheduler;

import deviceid.DeviceIdManager;

import parser.ResponseParser;

import ru.mibevia.fines.notifications.api.NewFinesSubscriptionMethod;

public class FinesSubscriptionManager {

	private final NotificationStatusStorage state;
	private final HttpClient api;
	private final DeviceIdManager accountProvider;
	private final DiscountAlarmScheduler analytics;
	private final SubscriptionWorkScheduler errorHandler;
	private final ResponseParser<Void[]> responseHandler;

	public FinesSubscriptionManager(
			NotificationStatusStorage state,
			HttpClient api,
			DeviceIdManager accountProvider,
			DiscountAlarmScheduler analytics,
			SubscriptionWorkScheduler errorHandler) {
		this.state = state;
		this.api = api;
		this.accountProvider = accountProvider;
		this.analytics = analytics;
		this.errorHandler = errorHandler;

		responseHandler = new ResponseParser<>(Void[].class);
	}

	public synchronized void sendSubscription(boolean enableNotifications, String fcmToken) throws HttpException {
		// 2/3 mark a pending enable/disable until the server confirms it with 1/0
		state.setNewFinesCount(enableNotifications ? 2 : 3);

		NewFinesSubscriptionMethod method = new NewFinesSubscriptionMethod(
				accountProvider.getDeviceId(),
				fcmToken,
				enableNotifications
		);

		// If execute or parse throws, the method exits here and the stored code stays 2 or 3.
		HttpResponse response = api.execute(method);
		responseHandler.parse(response);

		state.setNewFinesCount(enableNotifications ? 1 : 0);

		// The subscription time is recorded only for enabling. Disabling leaves the previous time
		// in storage.
		if (enableNotifications) {
			state.setLastSubscriptionTime(System.currentTimeMillis());
		}

		analytics.setReceiverEnabled(enableNotifications);
	}

	public synchronized void sendSubscriptionSafely(boolean enableNotifications, String fcmToken) throws HttpException {
		try {
			sendSubscription(enableNotifications, fcmToken);
		} catch (Exception e) {
			// Queues a background retry, then rethrows. Precise rethrow lets the broad catch still
			// declare only HttpException, because only that or unchecked exceptions can reach it.
			errorHandler.enqueueSubscription();
			throw e;
		}
	}

	public boolean isSubscribed() {
		return state.hasNewFines();
	}

	public synchronized void subscribeIfNeeded(String fcmToken) throws HttpException {
		if (isSubscribed()) {
			sendSubscriptionSafely(true, fcmToken);
		}
	}


	public synchronized void syncSubscription(String fcmToken) throws HttpException {
		// Acts only on the pending codes 2 and 3. Codes 0, 1 and any other value do nothing.
		int logic = state.getNewFinesCount();
		if (logic == 2) {
			// Queued retry work is cancelled before the direct resend. If that resend fails,
			// sendSubscriptionSafely enqueues the retry again.
			errorHandler.cancelSubscription();
			sendSubscriptionSafely(true, fcmToken);
		} else if (logic == 3) {
			errorHandler.cancelSubscription();
			sendSubscriptionSafely(false, fcmToken);
		}
	}

}
