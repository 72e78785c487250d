/*
 * Shows a co-browse page in a WebView. newInstance puts the URL and dialog id into the arguments,
 * and onCreateView sets up JavaScript, permission handling, logging clients and cookies before
 * loading that URL. While the fragment is resumed, a broadcast receiver listens for co-browse
 * broadcasts. When the matching dialog's metadata reports it inactive, the fragment asks its
 * parent HostListener to close it. Lifecycle order matters: onAttach resolves the listener used in
 * onActivityCreated, onResume registers the receiver that onPause unregisters, and onStart locks
 * the screen to its current orientation.
 */
package web.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.logging.Logger;

import config.DialogMetaData;

import registry.BrandRegistry;

import com.dormevio.android.dormevio.R;

import tracing.ClickTracer;

import receivers.DangerousLocationFragment;

public class CobrowseFragment extends Fragment {

    private WebView webView;
    private DangerousLocationFragment receiver;
    private HostListener listener;
    private String url;
    private String dialogId;
    /**
     * Starts as UNSPECIFIED, which holdCurrentOrientation treats as not yet captured.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Holds the last permission request granted for the session origin. It is cleared when the
     * page cancels the request and is read again by onRequestPermissionsResult.
     */
    private PermissionRequest pendingRequest;

    /**
     * Remembers the activity's requested orientation, then pins the activity to portrait or
     * landscape, whichever the current configuration reports, so turning the device does not
     * rotate the page during the session.
     */
    private void holdCurrentOrientation() {
        final Configuration config = getResources().getConfiguration();
        Logger.instance.debug("CobrowseFragment", "holdCurrentOrientation: config = " +
                (config.orientation == Configuration.ORIENTATION_PORTRAIT ? "Configuration.ORIENTATION_PORTRAIT" : "Configuration.ORIENTATION_LANDSCAPE"));

        Logger.instance.debug("CobrowseFragment", "holdCurrentOrientation: old orientation = " + requireActivity().getRequestedOrientation());

        // The value is captured only while the field still holds UNSPECIFIED; once a concrete
        // value is stored, later onStart calls keep it.
        if (savedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
            savedOrientation = requireActivity().getRequestedOrientation();
        }

        Logger.instance.debug("CobrowseFragment", "holdCurrentOrientation: Getting old orientation: " + savedOrientation);

        // Any other configuration value, such as undefined, leaves the requested orientation
        // unchanged.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * Packs both values into the arguments Bundle, which persists across fragment recreation;
     * onCreate and onCreateView read them back under the same keys.
     */
    public static CobrowseFragment newInstance(String url, String dialogId) {
        Bundle bundle = new Bundle();
        bundle.putString("dialogId", dialogId);
        bundle.putString("url", url);
        CobrowseFragment fragment = new CobrowseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The first call creates the receiver through the builder, with the co-browse action and
     * onCobrowseBroadcast as its callback. Later calls, from onResume after an onPause, call
     * register() on that same instance, pairing with unregister() in onPause.
     */
    protected void registerCobrowseReceiver() {
        if (receiver == null) {
            Logger.instance.debug("CobrowseFragment", "CoBrowseLogic cobrowsefragment registerCobrowseReceivedReceiver");
            receiver = new DangerousLocationFragment.Builder()
                    .setAction("BROADCAST_COBROWSE_RECEIVED")
                    .setCallback((context, intent) -> onCobrowseBroadcast(context, intent));
        } else receiver.register();
    }

   @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to a no-op listener when the parent does not implement HostListener, so later
        // calls such as setCobrowseActive and requestClose need no null checks.
        if (getParentFragment() instanceof HostListener) {
            listener = (HostListener) getParentFragment();
        } else listener = new HostListener.NoOpHostListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            dialogId = getArguments().getString("dialogId");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onAttach having already assigned listener.
        listener.setCobrowseActive(true);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cobrowse, container, false);
        webView = view.findViewById(R.id.view_web);
        url = getArguments().getString("url");
        webView.getSettings().setJavaScriptEnabled(true);
        // File-URL pages get neither file-URL nor universal access, while JavaScript and media
        // autoplay without a user gesture stay enabled for the session page.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {

                // Without a context the fragment is detached, and the request is returned
                // unanswered.
                if (getContext() == null) {
                    return;
                }

                // Only the session URL's scheme, host and port may use capture devices; any other
                // origin is denied outright.
                if (!isSessionOrigin(request.getOrigin())) {
                    Logger.instance.info("CobrowseFragment", "onPermissionRequest denied for origin " + request.getOrigin());
                    request.deny();
                    return;
                }

                // Everything the page asked for is granted at once. The loop below only logs each
                // resource and whether the app already holds the matching Android permission.
                pendingRequest = request;
                request.grant(request.getResources());
                for (String requestedResource : request.getResources()) {
                    Logger.instance.info("CobrowseFragment", "onPermissionRequest " + requestedResource);
                        switch (requestedResource) {
                        case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                            if (getContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                Logger.instance.info("CobrowseFragment", "onPermissionRequest AUDIO_CAPTURE already GRANTED");
                            }
                            break;
                        case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                            if (getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                Logger.instance.info("CobrowseFragment", "onPermissionRequest CAMERA already GRANTED");
                            }
                            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                Logger.instance.info("CobrowseFragment", "onPermissionRequest READ_EXTERNAL_STORAGE already GRANTED");
                            }

                    }
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {

                if (getContext() == null) {
                    return;
                }

                // Drops the stored request so onRequestPermissionsResult no longer sees it, and
                // dismisses any child fragment tagged "dialog".
                pendingRequest = null;


                DialogFragment dialog = (DialogFragment)getChildFragmentManager().findFragmentByTag("dialog");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.instance.debug("CobrowseFragment", "onPageFinished sdk - " + Build.VERSION.SDK_INT);

                // Fetches the whole document markup and logs it at debug level; WebView hands the
                // result to the callback as a JSON-encoded string.
                webView.evaluateJavascript(
                        "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                        html -> logHtml(html));
            }

            private void logHtml(String html) {
                Logger.instance.debug("HTML", html);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.instance.info("CobrowseFragment", "PCI receive  error: " + error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.instance.info("CobrowseFragment", "PCI receive http error: " + errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.instance.info("CobrowseFragment", "PCI receive  redirect: " + url);
                // Returning false lets the WebView load every navigation itself; the override only
                // logs the target.
                return false;
            }
        });


        // Set before loadUrl, so the first request already accepts third-party cookies in this
        // WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.loadUrl(url);


        view.setOnClickListener(CobrowseFragment::handleViewClick);
        return view;

    }

    /**
     * Compares scheme and host without regard to case, and compares ports after defaulting. For a
     * session URL on https with no port, an https origin with explicit port 443 matches because
     * portOf maps both to 443, while port 8443 does not. A null origin or a missing url returns
     * false.
     */
    private boolean isSessionOrigin(Uri origin) {
        if (origin == null || url == null) {
            return false;
        }
        Uri expected = Uri.parse(url);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(expected.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(expected.getHost())
                && portOf(origin) == portOf(expected);
    }

    /**
     * Returns the explicit port, or else 443 for https and 80 for http. Any other scheme without a
     * port yields -1, so two such URIs compare equal.
     */
    private static int portOf(Uri uri) {
        int port = uri.getPort();
        if (port != -1) {
            return port;
        }
        if ("https".equalsIgnoreCase(uri.getScheme())) {
            return 443;
        }
        return "http".equalsIgnoreCase(uri.getScheme()) ? 80 : -1;
    }

    /**
     * Wraps the click in ClickTracer enter and exit calls; the finally keeps the exit paired with
     * the enter even if the handler throws.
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
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so broadcasts are handled only
        // while the fragment is in the foreground.
        registerCobrowseReceiver();
    }

    private void onCobrowseBroadcast(Context context, Intent intent) {
        // Broadcasts for other dialogs are ignored; only a dialogId extra equal to this fragment's
        // own goes further.
        final String callbackId = intent.getStringExtra("dialogId");
        final String brandId = intent.getStringExtra("brandId");
        if (dialogId.equals(callbackId)) {
            DialogMetaData meta = BrandRegistry.instance.getDialogMetaData(brandId, callbackId);
            Logger.instance.debug("CobrowseFragment",
                    "CoBrowseLogic cobrowsefragment registerCobrowseReceivedReceiver brandId: " + brandId
                            + " callback " + callbackId + "   mDialogId:"+dialogId+ "   metdata: "+(meta!=null));
            // Missing metadata keeps the fragment open; only metadata that exists and reports
            // inactive closes it.
            if ((meta != null && !meta.isActive())) {
                dismissFromParent();
            }
        }
    }

    /**
     * Asks the host to close only when the fragment is nested in a parent fragment; otherwise
     * nothing happens. Always returns true.
     */
    public boolean dismissFromParent() {
        if (getParentFragment() != null)
            listener.requestClose();

        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null) {
            receiver.unregister();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 101:
                Logger.instance.debug("CobrowseFragment", "onPermissionRequest PERMISSION FOR AUDIO");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pendingRequest.grant(pendingRequest.getResources());
                    webView.loadUrl(url);
                }
            case 102:
                break;
            default:
                // Unknown request codes return without granting anything.
                return;
        }
        Logger.instance.debug("CobrowseFragment", "onPermissionRequest PERMISSION FOR CAMERA");
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pendingRequest.grant(pendingRequest.getResources());
            webView.loadUrl(url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the orientation each time the fragment becomes visible.
        holdCurrentOrientation();
    }
}
