package events

/** Something that happened in a cobrowse session: its name and data. */
class SessionEvent(val name: String, val data: String?)
