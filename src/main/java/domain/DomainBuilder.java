/*
 * Picks the host name for a brand. Brand IDs starting with "qa" or "le" read the QA domain
 * resource and all others read the production one. A null context, an empty brand ID or an empty
 * resource falls back to the built-in default.
 */
package domain;

import android.content.Context;
import android.text.TextUtils;

import app.logging.Logger;

import com.dormevio.android.dormevio.R;

public class DomainBuilder {

	private static String DEFAULT_DOMAIN = "adminlogin.evdedex.net";

	public static String getCsdsDomain(Context context, String brandId) {
		if (context == null || TextUtils.isEmpty(brandId)) {
			Logger.INSTANCE.warning("DomainBuilder", "getCsdsDomain: context or brandId is empty. Using default domain");
			return DEFAULT_DOMAIN;
		}
		String domain;
		// The prefix test is case-sensitive, so "QA1" uses the production domain.
		if (brandId.startsWith("qa") || brandId.startsWith("le")) {
			domain = context.getResources().getString(R.string.qaCsdsDomain);
		} else {
			domain = context.getResources().getString(R.string.csdsDomain);
		}
		if (TextUtils.isEmpty(domain)) {
			Logger.INSTANCE.warning("DomainBuilder", "getCsdsDomain: could not get domain from resources. Using default domain");
			domain = DEFAULT_DOMAIN;
		}
		return domain;
	}
}
