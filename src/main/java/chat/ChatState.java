/*
 * Five constants, with ordinals 0 for ACTIVE through 4 for PAUSE.
 */
package chat;

/**
 * The typing state one side of a chat reports.
 */
public enum ChatState {
    ACTIVE, INACTIVE, GONE, COMPOSING, PAUSE
}
