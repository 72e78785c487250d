package tealium.tagloader

import com.tealium.core.TealiumContext
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the tag-management page for one Tealium instance; its work runs in scope.
 */
class WebViewLoader(val context: TealiumContext, val scope: CoroutineScope)
