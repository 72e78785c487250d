/*
 * Ties a BackendServer to a JUnit rule: its url is published under
 * EnvironmentConfig.BACKEND_PROPERTY only once it has started, and the property is cleared before
 * the server stops.
 */
package backend

import config.EnvironmentConfig
import org.junit.rules.ExternalResource

/** The back-end stand-in for a test class: started and named to the app's setting before its tests, stopped after. */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer().start()
        System.setProperty(EnvironmentConfig.BACKEND_PROPERTY, server.url)
    }

    override fun after() {
        System.clearProperty(EnvironmentConfig.BACKEND_PROPERTY)
        server.stop()
    }
}
