package headers

/**
 * One HTTP header: a name and its value.
 */
data class Header(val name: String, val value: String)
