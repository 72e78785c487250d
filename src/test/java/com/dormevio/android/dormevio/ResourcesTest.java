/*
 * Loads strings, plurals, arrays, drawables, fonts, themes and manifest entries through the
 * Robolectric application to show they resolve for this package. Each test reads from
 * RuntimeEnvironment's app, and nothing is shared between them.
 */
package com.dormevio.android.dormevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt linked load under Robolectric with the app's package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.dormevio.android.dormevio", context.getPackageName());
        assertEquals("Dormevio", context.getString(R.string.app_name));
        // The MOT word is itself a resource, fetched first and passed as the template's first
        // argument, with the plate as the second.
        assertEquals("Your MOT for AB12CDE is overdue",
                context.getString(R.string.overdue_reminder, context.getString(R.string.mot), "AB12CDE"));
        // The quantity 2 picks the plural form and the trailing 2 fills its number; both are
        // needed.
        assertEquals("2 fuel price searches left today",
                context.getResources().getQuantityString(R.plurals.fuel_poi_refresh_count, 2, 2));
        assertEquals(5, context.getResources().getStringArray(R.array.titles).length);
        // Map pins are decoded as bitmaps; fonts load under their own names.
        assertNotNull(BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_car));
        assertNotNull(ResourcesCompat.getFont(context, R.font.newtransport_bold));
    }

    @Test
    public void themesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // Values come back in the order of the attrs array: index 0 is windowActionBar, index 1
        // colorPrimary.
        TypedArray app = new ContextThemeWrapper(context, R.style.AAAppTheme)
                .obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.windowActionBar, androidx.appcompat.R.attr.colorPrimary});
        // Defaults that differ from the expected values, false here and 0 below, make a missing
        // attribute fail rather than pass.
        assertTrue(app.getBoolean(0, false));
        assertEquals(context.getColor(R.color.aa_primary), app.getColor(1, 0));
        // TypedArrays are pooled and must be recycled once read.
        app.recycle();
        TypedArray noBar = new ContextThemeWrapper(context, R.style.AAAppTheme_NoActionBar)
                .obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.windowActionBar});
        assertFalse(noBar.getBoolean(0, true));
        noBar.recycle();
    }

    @Test
    public void manifestRoutesLauncherAndDeepLinks() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(PACKAGE + ".ui.onboarding.activities.SplashActivity", launcher.getComponent().getClassName());
        // The link is the host plus the app's fuel_deeplink path, sent with the BROWSABLE category
        // a browser adds.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.roadside.example"
                + context.getString(R.string.fuel_deeplink))).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = context.getPackageManager().resolveActivity(link, 0);
        assertEquals(PACKAGE + ".ui.onboarding.activities.DeepLinkActivity", info.activityInfo.name);
        // Linked FAQ text is sent back to the help screen, which handles it in onNewIntent.
        Intent faqLink = new Intent(Intent.ACTION_VIEW, Uri.parse("privacy_page:privacy notice"));
        // A custom-scheme link goes to the help activity, not to DeepLinkActivity.
        assertEquals(PACKAGE + ".ui.hub.activities.HubHelpActivity",
                context.getPackageManager().resolveActivity(faqLink, 0).activityInfo.name);
    }

    /**
     * Used by manifestRoutesLauncherAndDeepLinks to build the expected activity class names.
     */
    private static final String PACKAGE = "com.dormevio.android.dormevio";
}
