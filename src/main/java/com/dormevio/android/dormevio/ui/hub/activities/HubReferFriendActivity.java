/*
 * Shows the referral page in a WebView under a toolbar with an up arrow. When the signed-in member
 * has an email, phone, first name and last name, it builds an HTML page in memory. That page loads
 * the referral widget script and calls it with the member's name, email and membership number,
 * plus a signature hashed from those fields and a secret. Otherwise it loads the login-or-register
 * page directly. A progress bar shows until a page finishes loading.
 */
package com.dormevio.android.dormevio.ui.hub.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormevio.android.dormevio.R;
import com.dormevio.android.dormevio.utils.KeyManagerUtils;
import com.dormevio.android.dormevio.utils.TextHelper;

import app.databinding.WebWithToolbarBinding;

import app.maps.MailtoWebViewClient;

import app.ui2.BaseActivity;

import app.geocode.StringEncoder;

import tracing.ClickTracer;

import app.membership.MembershipHelper;

import com.dormevio.android.dormevio.ui.signin.model.SignInDetails;

public class HubReferFriendActivity extends BaseActivity {

    WebWithToolbarBinding binding;


    /**
     * Inner, not static, so it can reach the outer binding; it hides the progress bar on every
     * page finish and inherits all other handling from MailtoWebViewClient.
     */
    public class ReferFriendWebViewClient extends MailtoWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            binding.progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = WebWithToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Shown before any load starts; only the client's onPageFinished hides it again.
        binding.progressBar.setVisibility(View.VISIBLE);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(true);
        // Set before either load call, so the first onPageFinished reaches this client.
        binding.webView.setWebViewClient(new ReferFriendWebViewClient());
        SignInDetails signInDetails = MembershipHelper.getMembershipDetails();
        // All four checks must pass to build the signed page; one empty field falls back to the
        // plain page.
        if (!TextHelper.isNullOrEmpty(signInDetails.getEmail())
                && !TextHelper.isNullOrEmpty(signInDetails.getPhone())
                && !TextHelper.isNullOrEmpty(signInDetails.getFirstName())
                && !TextHelper.isNullOrEmpty(signInDetails.getLastName())) {
            KeyManagerUtils keyManagerUtils = KeyManagerUtils.Companion.getInstance();
            String secret = keyManagerUtils.getReferFriendSecret2();

            // Build the tag
            final StringBuilder body = new StringBuilder();
            body.append("<html>")
                    .append("<head>")
                    .append("<script src=\"//cdn.co-buying.com/embedding.min.js\"></script>")
                    .append("</head>")
                    .append("<body>")
                    .append("<div id=\"bp_div\"></div>");

            // The hashed text is this compact JSON in insertion order custom_field, email, name,
            // secret, e.g. {"custom_field":"…","email":"…","name":"Ann Lee","secret":"…"}.
            // Renaming, reordering or reformatting it changes the hash. The name is joined exactly
            // as in the name placeholder, so both use one value.
            final StringBuilder raw = new StringBuilder();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("custom_field", signInDetails.getMembershipNo());
            jsonObject.addProperty("email", signInDetails.getEmail());
            jsonObject.addProperty("name", signInDetails.getFirstName() + " " + signInDetails.getLastName());
            jsonObject.addProperty("secret", secret);
            raw.append(jsonObject.toString());

            // Each placeholder becomes a quoted JavaScript string, so first name Ann and last name
            // Lee give name: "Ann Lee". The signature gets StringEncoder.sha256Hex applied to the
            // JSON above.
            body.append(("<script type=\"text/javascript\">\n" +
                    "  var buyapowa = new Buyapowa(\"https://referrals.example\", \"bp_div\");\n" +
                    "  buyapowa.embedReferAFriend({\n" +
                    "    campaign: \"example_campaign\",\n" +
                    "    auto: true,\n" +
                    "    name: {{full_name_of_logged_in_customer}},\n" +
                    "    email: {{email_address_of_logged_in_customer}},\n" +
                    "    custom_field: {{membership_number}},\n" +
                    "    signed_keys: \"name, email, custom_field\",\n" +
                    "    signature: {{signature}}\n" +
                    "  });\n" +
                    "</script>")
                    .replace("{{signature}}", toScriptString(StringEncoder.sha256Hex(raw.toString())))
                    .replace("{{full_name_of_logged_in_customer}}", toScriptString(signInDetails.getFirstName() + " " + signInDetails.getLastName()))
                    .replace("{{email_address_of_logged_in_customer}}", toScriptString(signInDetails.getEmail()))
                    .replace("{{membership_number}}", toScriptString(signInDetails.getMembershipNo())));

            body.append("</body>")
                    .append("</html>");

            // Load the manufactured page and put the code in the middle
            binding.webView.loadDataWithBaseURL("https://referrals.example/iaf/example_campaign/login_or_register"
                    , body.toString(), "text/html", "UTF-8", null);
        } else {
            // Load the refer a friend page directly
            binding.webView.loadUrl("https://referrals.example/iaf/example_campaign/login_or_register");
        }
        // Installed after setContentView, since the toolbar comes from the inflated binding.
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.refer_a_friend_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Trace the menu selection for monitoring
        ClickTracer.enterMenuItem(item);
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        } finally {
            ClickTracer.exitMenuItem();
        }
    }

    @Override
    public String getScreenName() {
        return "account - invite friends to join Example Motoring";
    }

    // Quoted JavaScript string literal, with HTML-significant characters escaped
    private static String toScriptString(String value) {
        return new Gson().toJson(value);
    }
}
