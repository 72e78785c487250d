/*
 * Extension that looks up a regex match group by name through aliased kotlin.text types; a
 * collection without named lookup makes it throw UnsupportedOperationException.
 */
package lanlerex

import kotlin.text.MatchGroup as LogGroup
import kotlin.text.MatchGroupCollection as LogGroupProvider
import kotlin.text.MatchNamedGroupCollection as NamedLogGroupProvider

public fun LogGroupProvider.getGroupByName(name: String): LogGroup? =
  (this as? NamedLogGroupProvider ?: throw UnsupportedOperationException(
    "Retrieving groups by name is not supported on this platform."
  )).get(name)
