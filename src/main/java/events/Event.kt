package events

/** An event of the messaging service. */
interface Event
