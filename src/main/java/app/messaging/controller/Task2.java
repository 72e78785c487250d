/*
 * Names the connection steps the service runs, listed in the order they run.
 */
package app.messaging.controller;

/**
 * The connection tasks, in the order the service runs them.
 */
public enum Task2 {
    CSDS, SITE_SETTINGS, IDP, CONNECT, SUBSCRIBE, QUERY_MESSAGES
}
