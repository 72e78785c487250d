/*
 * Requests a Google Distance Matrix result for one origin and several destinations through the
 * shared APIManager, after rejecting null arguments.
 */
package app.help.content;

import android.text.TextUtils;

import com.dormevio.android.aalib.APIManager;
import com.dormevio.android.aalib.retrofit.entities.google.DistanceMatrixResponse;

import io.reactivex.rxjava3.core.Single;

public class DistanceMatrixService {
    public Single<DistanceMatrixResponse> getDistanceMatrix(String originPoint, String[] destinations, String key) {
        // These checks throw at call time, before any Single exists, so callers get a thrown
        // exception rather than onError.
        if (originPoint == null) {
            throw new IllegalArgumentException("origin cannot be null");
        }
        if (destinations == null) {
            throw new IllegalArgumentException("destinations cannot be null");
        }

        if (key == null) {
            throw new IllegalArgumentException("key cannot be null");
        }

        APIManager apiManager = APIManager.Companion.getInstance();
        // Destinations are joined with "|", so {"A", "B"} becomes "A|B", and an empty array gives
        // an empty string.
        return apiManager.getGoogleApi().getGoogleDistanceMatrix(originPoint, TextUtils.join("|", destinations), key);
    }
}
