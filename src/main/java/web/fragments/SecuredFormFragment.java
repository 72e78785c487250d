/*
 * Shows a secure web form in a WebView and tracks its progress through JSON state messages that
 * the page sends to a JavaScript bridge named android. Each state updates the form's entry in the
 * forms store, found by invitationId, along with its message state. The submit state saves the
 * token, resends the form and finishes. The error, aborted and unknown states show a dialog whose
 * Continue button also finishes. The screen orientation is locked on start and restored when the
 * form finishes, after which the parent HostListener gets onFormFinished.
 */
package web.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.logging.Logger;
import app.messaging.controller.Branding2;

import json.JsonObject;

import config.SecureForm;

import errors.ErrorCode;

import app.config.FeatureFlags;

import org.json.JSONException;

import com.dormevio.android.dormevio.R;

import tracing.ClickTracer;

import ui.SurveyDialogHelper;

import model.AcceptStatus;

public class SecuredFormFragment extends Fragment {
    private WebView webView;
    private HostListener listener;
    private String url;
    private String invitationId;
    /**
     * Holds the last state the page reported and stays null until the first message arrives;
     * onContinueClicked treats null as no message yet and marks the form viewed itself.
     */
    private String lastState = null;
    private String formTitle;
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * A separate flag rather than a sentinel value, so an original orientation of UNSPECIFIED is
     * captured once and kept across later onStart calls.
     */
    private boolean orientationSaved = false;

    /**
     * Marks the form VIEWED in the store and sets its message state to VIEWED; both steps look the
     * form up again by invitationId.
     */
    private void reportViewed() {

        Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId).setStatus(SecureForm.Status.VIEWED);
        Branding2.getInstance().getMessagingManager().formsManager.setFormMessageState(Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId),AcceptStatus.VIEWED);
    }

    /**
     * key is a resource id for a boolean flag, passed straight to FeatureFlags.
     */
    private boolean isFeatureSupported(int key) {
        return FeatureFlags.isEnabled(key);
    }

    /**
     * Saves the activity's requested orientation once, then pins portrait or landscape to match
     * the current configuration; other configuration values leave it unchanged.
     * restoreOriginalOrientation puts the saved value back.
     */
    private void holdCurrentOrientation() {
        final Configuration config = getResources().getConfiguration();
        Logger.instance.debug("SecuredFormFragment", "holdCurrentOrientation: config = " +
                (config.orientation == Configuration.ORIENTATION_PORTRAIT ? "Configuration.ORIENTATION_PORTRAIT" : "Configuration.ORIENTATION_LANDSCAPE"));

        Logger.instance.debug("SecuredFormFragment", "holdCurrentOrientation: old orientation = " + requireActivity().getRequestedOrientation());

        if (!orientationSaved){
            savedOrientation = requireActivity().getRequestedOrientation();
            orientationSaved = true;
        }

        Logger.instance.debug("SecuredFormFragment", "holdCurrentOrientation: Getting old orientation: " + savedOrientation);

        if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


    }

    /**
     * Exposed to page scripts as the android object. Its methods run on a WebView background
     * thread rather than the UI thread, so dialog and finishing work is posted with runOnUiThread.
     */
    private class WebAppInterface {

        @JavascriptInterface
        public void onPCIMessage(String resultMessage) {

            try {
                // Expects an object with a state field, plus a token when the state is submit.
                // States are compared without regard to case, so SUBMIT and submit behave alike.
                JsonObject message = new JsonObject(resultMessage);
                lastState = message.getString("state");
                Logger.instance.debug("WebAppInterface", "the state is: " + lastState);
                if (lastState.equalsIgnoreCase("viewed")) {
                    reportViewed();
                } else if (lastState.equalsIgnoreCase("submit")) {
                    // For example, state submit with token t1 makes t1 the form's submission id,
                    // resends the form for invitationId, and lets finishForm post completion to
                    // the UI thread.
                    final String finishedToken = message.getString("token");
                    Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId).setSubmissionId(finishedToken);
                    Branding2.getInstance().getMessagingManager().resendForm(invitationId);
                    finishForm();
                } else if (lastState.equalsIgnoreCase("error")) {
                    Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId).setStatus(SecureForm.Status.ERROR);
                    Branding2.getInstance().getMessagingManager().formsManager.setFormMessageState(Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId), AcceptStatus.ERROR);

                    requireActivity().runOnUiThread(SecuredFormFragment.this::showErrorDialog);
                } else if (lastState.equalsIgnoreCase("aborted")) {
                    Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId).setStatus(SecureForm.Status.ABORTED);
                    Branding2.getInstance().getMessagingManager().formsManager.setFormMessageState(Branding2.getInstance().getMessagingManager().formsManager.store.getForm(invitationId), AcceptStatus.ABORTED);
                    requireActivity().runOnUiThread(SecuredFormFragment.this::showErrorDialog);
                } else {
                    // Any state other than viewed, submit, error or aborted is logged and gets the
                    // same error dialog.
                    Logger.instance.warning("WebAppInterface", "Couldn't parse the response");
                    requireActivity().runOnUiThread(SecuredFormFragment.this::showErrorDialog);
                }
            } catch (JSONException e) {
                // A parse failure is only logged: there is no state change and no dialog.
                Logger.instance.errorWithCause("WebAppInterface", ErrorCode.ERR_000000E6, "Exception while parsing json.", e);
            }
        }
    }

    /**
     * Continue finishes the form either way; when no state message ever arrived, the form is
     * marked viewed first.
     */
    private void onContinueClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (lastState == null) {
            reportViewed();
        }

        finishForm();
    }

    /**
     * Dismiss only closes the dialog, and the form stays on screen.
     */
    private static void onDismissClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to a no-op listener when the parent is not a HostListener, so later listener
        // calls need no null checks.
        if (getParentFragment() instanceof HostListener) {
            listener = (HostListener) getParentFragment();
        } else listener = new HostListener.NoOpHostListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.instance.debug("SecuredFormFragment", "On Create");
        if (getArguments() != null) {
            url = getArguments().getString("url");
            invitationId = getArguments().getString("invitation_id");
            formTitle = getArguments().getString("form_title");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.instance.debug("SecuredFormFragment", "onActivityCreated");
        // Tells the host to show the form with its title; listener was set earlier in onAttach.
        listener.showForm(true, formTitle);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.instance.debug("SecuredFormFragment", "onActivityCreated");
        View view = inflater.inflate(R.layout.fragment_form_secured, container, false);
        webView = view.findViewById(R.id.view_web);
        url = getArguments().getString("url");
        Logger.instance.debug("SecuredFormFragment", "Url = " + url);

        webView.getSettings().setJavaScriptEnabled(true);
        // setForceDark exists from API 29. Dark rendering is forced on only when both flags are
        // enabled; otherwise it is explicitly turned off.
        if (Build.VERSION.SDK_INT > 28) {
            if (isFeatureSupported(R.bool.web_view_dark_mode) && isFeatureSupported(R.bool.dark_mode_enabled)) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }

        // Registered before loadUrl, so the bridge is already present for the first page load.
        webView.addJavascriptInterface(new WebAppInterface(), "android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Logger.instance.debug("SecuredFormFragment", "onPageFinished sdk - " + Build.VERSION.SDK_INT);

                webView.evaluateJavascript(
                        "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                        html -> logHtml(html));
            }

            private void logHtml(String html) {
                Logger.instance.debug("SecuredFormFragment", "HTML=" + html);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.instance.info("SecuredFormFragment", "PCI receive  error: " + error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.instance.info("SecuredFormFragment", "PCI receive http error: " + errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.instance.info("SecuredFormFragment", "PCI receive  redirect: " + url);
                // Returning false lets the WebView follow every navigation itself; the override
                // only logs the target.
                return false;
            }
        });
        webView.loadUrl(url);

        view.setOnClickListener(SecuredFormFragment::handleViewClick);
        return view;
    }

    /**
     * The finally keeps ClickTracer's exit paired with its enter even if the handler throws.
     */
    private static void handleViewClick(View view) {
        ClickTracer.onClickEnter(view);
        try {
            onViewClicked(view);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    private static void onViewClicked(View view) {
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but only the first call saves the original orientation.
        holdCurrentOrientation();
    }

    /**
     * Builds and shows a dialog with Continue, handled by onContinueClicked, and Dismiss, handled
     * by onDismissClicked. It must run on the UI thread, which is why the bridge posts it with
     * runOnUiThread. Always returns true.
     */
    public boolean showErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(requireContext(), R.style.AlertDialog).create();
        alertDialog.setCustomTitle(SurveyDialogHelper.createTitleView(getActivity(), R.string.cryptogram_will_servicing_feedback_dialog_title_no_internet));
        alertDialog.setMessage(getString(R.string.cryptogram_will_servicing_feedback_dialog_description_no_internet));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.alert_dialog_option_continue_text), this::onContinueClicked);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_dialog_option_dismiss_text), SecuredFormFragment::onDismissClicked);
        alertDialog.show();
        return true;
    }

    /**
     * Callable from the bridge thread: the work is posted to the UI thread, where finishFormOnUi
     * runs.
     */
    public void finishForm() {
        requireActivity().runOnUiThread(SecuredFormFragment.this::finishFormOnUi);
    }

    private void finishFormOnUi() {
        // The orientation is restored before the host is told the form finished.
        restoreOriginalOrientation();
        listener.onFormFinished();
    }

    private void restoreOriginalOrientation() {
        Logger.instance.debug("SecuredFormFragment", "restoreOriginalOrientation: oldOrientation = " + savedOrientation);

        // If onStart never ran, savedOrientation still holds its UNSPECIFIED default.
        requireActivity().setRequestedOrientation(savedOrientation);
    }


}
