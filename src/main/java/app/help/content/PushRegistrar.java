/*
 * Registers the device's push tokens with the mobile API as an RxJava Completable built from a
 * single RegisterForGCMRequest.
 */
package app.help.content;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.mobile.RegisterForGCMRequest;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;

import schedulers.SchedulerProvider;

public class PushRegistrar {

    private APIManager apiManager;

    public PushRegistrar(APIManager apiManager) {
        this.apiManager = apiManager;
    }

    private CompletableSource registerDevice(RegisterForGCMRequest registerForGCMRequest) throws Throwable {
        return apiManager.getAaMobileApi().registerForGCM(registerForGCMRequest);
    }

    public Completable register(String currentToken, String gcmToken, String appVersionNumber, String apiVersionNumber, String screenLanguageName) {
        // The request is built eagerly, with an empty list as its fifth argument. The API call
        // runs only on subscription, on the SchedulerProvider scheduler, and any Throwable from
        // registerDevice reaches the subscriber as onError.
        return Single.just(new RegisterForGCMRequest(currentToken, gcmToken, appVersionNumber, apiVersionNumber, new ArrayList(), screenLanguageName)).observeOn(SchedulerProvider.getScheduler()).subscribeOn(SchedulerProvider.getScheduler()).flatMapCompletable(request -> this.registerDevice(request));

    }
}
