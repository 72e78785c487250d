/*
 * A closed set of two choices, so code that switches on it needs to handle only SINGLE and RANGE.
 */
package app.dates

/** Whether a date picker picks one date or a range of dates. */
enum class DateMode {
    SINGLE,
    RANGE
}
