/*
 * Orders the log levels from most to least severe and gives each a short name and a
 * collector-facing name.
 */
package app.logging

/**
 * Log levels, most severe first: a level shows when it compares at or below the logger's minimum.
 */
enum class LogLevel {
    ERROR, WARNING, INFO, DEBUG, VERBOSE;

    /**
     * The first letter of the name, so WARNING gives "W".
     */
    fun label(): String = name.substring(0, 1)

    /** The level's name as log collectors read it. */
    val value: String
        get() = name.lowercase()
}
