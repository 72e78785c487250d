/*
 * The two outcomes of the survey, with no parsing helper.
 */
package model;

/**
 * Whether the consumer answered the satisfaction survey.
 */
public enum CsatStatus {
    FILLED, SKIPPED
}
