package tealium.tagloader

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import oj.m_2
import oj.q_2

/**
 * Suspends until every provider has run; a provider returning an empty map adds nothing.
 */
private suspend fun fetchQueryParams(loader: WebViewLoader, queryParamData: MutableMap<String, List<String>>) = coroutineScope {
    loader.a.e().n().e(m_2::class.java).filterIsInstance(q_2::class.java)
        .map { provider -> loader.k.async { val data = provider.a(); if (data.isNotEmpty()) queryParamData.putAll(data) } }
        .awaitAll()
}
