/*
 * Shows a screen with a headline, body and two call-to-action buttons whose content and actions
 * are driven by a presenter. Clicks on either button go to the presenter with the button's tag,
 * and the returned action name is recorded as an analytics interaction. When the presenter
 * launches an activity through the result launcher, a successful result with data is passed back
 * to it so it can update the same views. The binding exists only between onCreateView and
 * onDestroyView, so every method that reads it must run in that window.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Locale;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import app.databinding.UaPermissionBinding;

import app.maps.UaAccessStatePresenter;
import app.maps.UaAccessStatePresenter.UaAccessUi;

import androidx.activity.result.contract.ActivityResultContracts;

import network2.ErrorMessages;

import app.ui2.BaseActivity;

import tracing.ClickTracer;

public class ShareFragment extends TrackedFragment {

    UaAccessStatePresenter shareTracker;

    UaPermissionBinding binding;

    /**
     * Defaults to empty; onCreateView replaces it with the Title argument, mapping "Smart
     * benefits" to "member benefits".
     */
    String title = "";

    ActivityResultLauncher<Intent> resultLauncher;

    // The click is reported to the tracer before and after it is handled.
    private void onShareButton(View view) {
        ClickTracer.onClickStart(view);
        try {
            trackShare(view, uaAccessUi);
            ClickTracer.onClickEnd();
        } catch (Throwable e) {
            ClickTracer.onClickEnd();
            throw e;
        }
    }


    private void onEmailButton(View view) {
        ClickTracer.onClickStart(view);
        try {
            trackEmail(view, uaAccessUi);
            ClickTracer.onClickEnd();
        } catch (Throwable e) {
            ClickTracer.onClickEnd();
            throw e;
        }
    }

    /**
     * Only RESULT_OK results go on; cancelled or failed results are dropped.
     */
    private void onActivityResult(ActivityResult result) {

        if (result.getResultCode() == Activity.RESULT_OK) {
            handleResult(result);
        }

    }

    public static ShareFragment newInstance(String title) {
        ShareFragment rideShareFrag = new ShareFragment();
        Bundle args = new Bundle();
        args.putString("Title", title);
        rideShareFrag.setArguments(args);
        return rideShareFrag;
    }

    public void showError() {
        ErrorMessages.showError(getView(), ErrorMessages.getErrorMessage(getActivity()));
    }

    @Override
    public String getAnalyticsScreen() {
        return this.title + " - " + binding.title.getText().toString();
    }


    public void trackShare(View view, UaAccessUi view1) {
        // The button's tag must hold an Integer, which is passed to the presenter as the action
        // code. With title "member benefits" and headline "Get Access", the screen becomes "member
        // benefits - get access".
        String action = shareTracker.performAction(view1, (Integer) view.getTag()).toLowerCase(Locale.UK);
        String screen = this.title + " - " + binding.title.getText().toString();
        screen = screen.toLowerCase(Locale.UK);

        // The button's text, lowercased, is sent as both of the last two tracking values.
        String value = binding.cta1.getText().toString().toLowerCase(Locale.UK);
        trackInteraction(title.toLowerCase(Locale.UK), screen, action, value, value);

    }


    public void trackEmail(View view1, UaAccessUi view) {
        // Same steps as trackShare, but the recorded value comes from the second button.
        String action = shareTracker.performAction(view, (Integer) view1.getTag()).toLowerCase(Locale.UK);
        String screen = this.title + " - " + binding.title.getText().toString();
        screen = screen.toLowerCase(Locale.UK);

        String value = binding.cta2.getText().toString().toLowerCase(Locale.UK);
        trackInteraction(title.toLowerCase(Locale.UK), screen, action, value, value);
    }


    public void handleResult(ActivityResult activityResult) {
        // A result without data is ignored even when its code was RESULT_OK.
        if (activityResult != null && activityResult.getData() != null) {
            shareTracker.handleActivityResult(uaAccessUi, activityResult, binding.title, binding.body, binding.cta1, binding.cta2);
        }
    }

    public BaseActivity getActivity2() {
        // The host activity must be a BaseActivity, or this cast throws.
        return (BaseActivity) getActivity();
    }

    /** The presenter's view of this fragment: a fragment's own getActivity() can't take its type. */
    private final UaAccessUi uaAccessUi = new UaAccessUi() {
        @Override
        public BaseActivity getActivity() {
            return getActivity2();
        }

        @Override
        public void showError() {
            ShareFragment.this.showError();
        }

        @Override
        public void launchIntent(Intent intent, int request) {
            ShareFragment.this.launchIntent(intent, request);
        }
    };

    /**
     * The request code travels as an intent extra, since the result launcher takes no request code
     * of its own.
     */
    public void launchIntent(Intent intent, int requestCode) {
        intent.putExtra("requestCode", requestCode);
        resultLauncher.launch(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Not attached to the container here; the returned root is attached by the fragment
        // manager.
        binding = UaPermissionBinding.inflate(inflater, container, false);
        Activity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(binding.toolBar);
        }
        if (getArguments() != null && activity != null) {
            activity.setTitle(getArguments().getString("Title"));
            this.title = getArguments().getString("Title");
            // The check ignores case, so "SMART BENEFITS" is also renamed.
            if (title.equalsIgnoreCase("Smart benefits")) {
                this.title = "member benefits";
            }

        }

        // The presenter is given the same views that handleResult later passes back, so it updates
        // the views it was built with.
        shareTracker = new UaAccessStatePresenter(binding.content, binding.progress, binding.title, binding.body, binding.cta1, binding.cta2);

        binding.cta1.setOnClickListener(this::onShareButton);
        binding.cta2.setOnClickListener(this::onEmailButton);

        // Registration happens on every view creation; onDestroy unregisters the launcher.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onActivityResult);

        HashMap<String, String> data = new HashMap();
        data.put("event", "interaction");
        // The interaction name pairs the title with the headline view's tag, for example "member
        // benefits : <tag>".
        data.put("interaction_name", title + " : " + binding.title.getTag());
        trackScreenWithParams(title.toLowerCase(Locale.UK), data);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultLauncher != null) {
            resultLauncher.unregister();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the destroyed view hierarchy is not kept alive while the fragment itself
        // lives on.
        binding = null;
    }
}
