/*
 * Names the reasons a send to the messaging server was refused.
 */
package app.messaging.controller;

/**
 * Why a request to the messaging server was not sent.
 */
public enum SendBlockReason {
    NO_NETWORK,
    NOT_ACTIVE,
    POST_SURVEY_IN_PROGRESS
}
