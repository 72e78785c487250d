/*
 * Asks every loaded Tealium module that implements QueryParameterProvider for its parameters, each
 * in its own async job on loader.scope, and merges any non-empty result into queryParamData.
 * awaitAll waits for every job to finish before the call returns.
 */
package tealium.tagloader

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import com.tealium.core.Module
import com.tealium.core.QueryParameterProvider

private suspend fun fetchQueryParams(loader: WebViewLoader, queryParamData: MutableMap<String, List<String>>) = coroutineScope {
    loader.context.tealium.modules.getModulesForType(Module::class.java).filterIsInstance(QueryParameterProvider::class.java)
        .map { provider -> loader.scope.async { val data = provider.provideParameters(); if (data.isNotEmpty()) queryParamData.putAll(data) } }
        .awaitAll()
}
