/*
 * Shows a URL in a web view under a toolbar whose up button closes the screen. The URL comes from
 * the intent extra "url", or else from the saved state, and onCreate throws if neither holds one.
 */
package app.ui2;

import tracing.ClickTracer;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.databinding.WebWithToolbarBinding;
import app.maps.MailtoWebViewClient;

public abstract class WebViewActivity extends BaseActivity {
  WebWithToolbarBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = WebWithToolbarBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    String url;
    Intent intent = getIntent();
    url = intent.getStringExtra("url");
    if (url == null) {
      if (savedInstanceState != null) {
        url = savedInstanceState.getString("url");
      }
    }
    if (url == null) {
      throw new RuntimeException("You need to pass a url in the intent");
    }
    // The client is set before loadUrl, so it also handles the first page load.
    binding.webView.setWebViewClient(new MailtoWebViewClient());
    binding.webView.loadUrl(url);

    String title = intent.getStringExtra("title");
    // Without a title extra, the toolbar keeps its default title.
    if (title != null) {
      binding.toolbar.setTitle(title);
    }

    this.setSupportActionBar(binding.toolbar);
    // getSupportActionBar returns the toolbar set on the line above, so it is not null here.
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    ClickTracer.enterMenuItem(item);

    try {
      int itemId = item.getItemId();
      if(itemId == android.R.id.home) {
        finish();
        return true;
      }
      return super.onOptionsItemSelected(item);
    } finally
    {
      // Runs on both return paths and on exceptions, pairing with ClickTracer.enterMenuItem above.
      ClickTracer.exitMenuItem();
    }
  }
}
