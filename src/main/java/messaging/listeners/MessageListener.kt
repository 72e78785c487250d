package messaging.listeners

/** Told of the messages of a conversation. */
interface MessageListener
