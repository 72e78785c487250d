// Stand-in for com.google.android.gms:play-services-oss-licenses, which no registry serves. The
// licence list comes from a build plugin that is not part of this build, so the screen shows its
// title over an empty list.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class OssLicensesMenuActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        setContentView(new ListView(this));
    }
}
