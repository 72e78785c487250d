/*
 * Shows the fuel prices terms in a web view inside a dialog that cannot be cancelled, so the
 * accept and decline buttons are the ways out. onAttach picks up ResultListener and
 * DeclineListener from the host context. Accept logs the click, marks the fuel first-time step
 * done, reports RESULT_OK and dismisses. Decline logs the click, dismisses, and then tells the
 * decline listener if the host provided one.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.dormevio.android.dormevio.AnalyticsTracker;
import com.dormevio.android.dormevio.AppPreferences;
import com.dormevio.android.dormevio.R;

import app.base.BaseActivity;
import app.databinding.FragmentFuelLegalBinding;
import app.maps.DialogHelper;
import tracing.ClickTracer;

public class FuelTermsDialog extends BaseActivity {

    ResultListener resultListener;
    DeclineListener declineListener;

    FragmentFuelLegalBinding binding;

    @Override
    protected String getScreenName() {
        return AnalyticsTracker.INSTANCE.getScreenNameWithSuffix(this.getActivity(),"Termsprompt");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = FragmentFuelLegalBinding.inflate(getLayoutInflater());
        DialogHelper helper = new DialogHelper(getActivity(),binding.getRoot());


        helper.setPositiveButton(getString(R.string.accept), this::onAcceptClick);
        helper.setNegativeButton(getString(R.string.decline), this::onDeclineClick);
        helper.setTitle(getString(R.string.fuel_prices_terms_and_conditions));
        // Cancelling is switched off both on the helper and, further down, on this object itself,
        // so the user has to pick one of the two buttons.
        helper.setCancelable(false);

        binding.webView.loadUrl(getResources().getString(R.string.fuel_prices_terms_html));

        setCancelable(false);

        return helper.create();

    }

    private void onAcceptClick(View view) {
        ClickTracer.onClickEnter(view);
        try {
            acceptTerms(view);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    private void onDeclineClick(View view) {
        ClickTracer.onClickEnter(view);
        try {
            declineTerms(view);
        } finally {
            ClickTracer.onClickExit();
        }
    }


    private void acceptTerms(View view) {
        accept();
    }

    private void declineTerms(View view) {
        decline();
    }


    public interface ResultListener {
        void onResult(int resultCode);
    }

    public interface DeclineListener {
        void onDeclined();

    }

    public static FuelTermsDialog newInstance() {
        FuelTermsDialog fuelTermsDialog = new FuelTermsDialog();
        return fuelTermsDialog;
    }

    public void accept() {
        // The interaction data carries six strings describing the fuel POI terms prompt and the
        // accept action. Decline sends the same shape with decline in place of accept.
        trackButtonClick(
                "accept",
                AnalyticsTracker.INSTANCE.buildInteractionData(
                        "FuelPOI",
                        "fuel terms",
                        "fuel terms prompt",
                        "accept",
                        "FuelPOI : fuel terms prompt : accept",
                        "accept"
                )
        );

        // The preference is written before the listener is told, so a host that reads it inside
        // onResult already sees the flag set.
        AppPreferences.markFuelFirstTimeDone();
        resultListener.onResult(Activity.RESULT_OK);
        this.dismiss();
    }

    public void decline() {
        trackButtonClick(
                "decline",
                AnalyticsTracker.INSTANCE.buildInteractionData(
                        "FuelPOI",
                        "fuel terms",
                        "fuel terms prompt",
                        "decline",
                        "FuelPOI : fuel terms prompt : decline",
                        "decline"
                )
        );

        this.dismiss();
        // Unlike accept, the listener is called after dismiss, and only when the host implements
        // DeclineListener.
        if (declineListener != null) declineListener.onDeclined();
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        // The two checks are independent, so one host may serve as both listeners. A host that
        // implements neither leaves both fields null.
        if (context instanceof ResultListener) {
            resultListener = (ResultListener) context;
        }
        if (context instanceof DeclineListener) {
            declineListener = (DeclineListener) context;
        }
    }
}
