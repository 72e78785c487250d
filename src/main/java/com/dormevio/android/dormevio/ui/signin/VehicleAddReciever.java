/*
 * Handles each broadcast by checking, through ActionAvailability, whether action 6 is allowed for
 * the current UserSession. If it is, it counts saved vehicles through VehicleRepository on an
 * RxJava io thread and handles the result on the main thread. A count of zero leads to a deep link
 * wrapped in a pending intent, a notification on the app reminders channel, and an
 * AnalyticsTracker event. A failed count leads to nothing.
 */
package com.dormevio.android.dormevio.ui.signin;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.datasource.AADatabase;
import com.dormevio.android.dormevio.ui.account.ActionAvailability;
import com.dormevio.android.dormevio.ui.account.UserSession;
import com.dormevio.android.dormevio.ui.vehicles.activities.VehiclesHomeActivity;
import com.dormevio.android.dormevio.utils.NotificationUtils;
import com.dormevio.android.dormevio.utils.PlayServicesChecker;

import io.reactivex.rxjava3.core.SingleObserver;

import app.rewards.VehicleRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Posts a local notification leading to the vehicles screen when action 6 is allowed for the
 * session and the member has no vehicle saved.
 */
public class VehicleAddReciever extends BroadcastReceiver {
    /**
     * Created on the first allowed broadcast this instance receives and reused after that.
     */
    VehicleRepository repository = null;

    @Override
    public void onReceive(final Context ctx, Intent intent)
    {
        // Only show the notification if the user is allowed this action
        if (new ActionAvailability().isActionAllowed(UserSession.getInstance(), 6))
        {
            if(this.repository == null) {
                this.repository = new VehicleRepository(AADatabase.Companion.getInstance(ctx));
            }
            // The count runs on the io scheduler and its result arrives on the main thread, where
            // the notification is built; onReceive returns without waiting for it.
            this.repository.countVehicles().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Integer t) {
                            // RxJava 3 singles never emit null, so unboxing t cannot fail here. A
                            // member with a vehicle saved gets nothing.
                            if(t == 0) {

                                String notificationText = ctx.getString(R.string.save_vehicle_prompt_message);

                                // Deep link into the vehicles screen
                                Intent deepLink = new Intent(ctx, VehiclesHomeActivity.class);
                                // These extras mark the launch as coming from this local
                                // notification, with the same name and type later sent to
                                // analytics.
                                deepLink.putExtra("notification_origin", true);
                                // CLEAR_TOP with SINGLE_TOP reuses a VehiclesHomeActivity already
                                // in the task, clearing the activities above it and delivering the
                                // intent to onNewIntent instead of creating a new one.
                                deepLink.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                deepLink.putExtra("notification_name", "AddVehicleNotification");
                                deepLink.putExtra("notification_type", "LocalNotification");

                                // Build the notification
                                PendingIntent pendingIntent = NotificationUtils.getActivityPendingIntent(ctx, deepLink, View.generateViewId());

                                NotificationCompat.Builder builder = NotificationUtils.createNotificationBuilder(ctx, "APP_REMINDERS_CHANNEL");
                                builder.setContentText(notificationText);
                                builder.setContentIntent(pendingIntent);
                                builder.setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(notificationText));

                                // Show it
                                NotificationManagerCompat.from(ctx)
                                        .notify(4, builder.build());

                                // Track the notification event
                                AnalyticsTracker.INSTANCE.trackNotificationEvent(ctx,
                                        "AddVehicleNotification",
                                        "LocalNotification",
                                        null,
                                        PlayServicesChecker.INSTANCE.isHuaweiOnly(ctx));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }
}
