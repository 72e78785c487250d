package ui;

/**
 * Content shared into the conversation from outside it, handed on with a document's upload
 * parameters.
 */
public class IncomingContent {
}
