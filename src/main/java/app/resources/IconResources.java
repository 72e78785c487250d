/*
 * Exposes the Waze navigation-app drawable id as a shared constant.
 */
package app.resources;

import com.dormevio.android.dormevio.R;

public final class IconResources {
	
	public static final int ICON_ID = R.drawable.waze_navapp_icon;
	
}
