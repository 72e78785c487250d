package lanlerex

import groups.LogGroup
import groups.LogGroupProvider
import groups.NamedLogGroupProvider

/**
 * Only a NamedLogGroupProvider supports lookup by name; any other provider throws
 * UnsupportedOperationException.
 */
public fun LogGroupProvider.getGroupByName(name: String): LogGroup =
  (this as? NamedLogGroupProvider ?: throw UnsupportedOperationException(
    "Retrieving groups by name is not supported on this platform."
  )).get(name)
