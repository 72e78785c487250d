/*
 * Enumerates the flows log lines are grouped under; label() gives the lowercase name, such as
 * "login".
 */
package app.logging

/**
 * Flows that log lines are grouped under.
 */
enum class LogCategory {
    LOGIN, DIALOGS;

    fun label(): String = name.lowercase()
}
