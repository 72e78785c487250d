package com.dormevio.android.dormevio.utils

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.dormevio.android.dormevio.ui.account.RegistrationViewModel
import com.dormevio.android.dormevio.ui.account.UAActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Opens a page of the club's web site signed in: while the remote flag named by the caller is on,
 * the member's session token is fetched and the page opens in UAActivity with it; otherwise, or
 * when no token comes, the page opens in the browser.
 */
object WebLoginUtils {

    @JvmStatic
    fun openUrl(url: String, context: Context, provider: ViewModelProvider, disposables: CompositeDisposable, flag: String) {
        if (!FirebaseRemoteConfig.getInstance().getBoolean(flag)) {
            BrowserUtils.openInBrowser(context, url)
            return
        }
        disposables.add(
            provider.get(RegistrationViewModel::class.java).fetchSessionToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { token -> context.startActivity(Intent(context, UAActivity::class.java).putExtra("url", url).putExtra("token", token)) },
                    { BrowserUtils.openInBrowser(context, url) }
                )
        )
    }
}
