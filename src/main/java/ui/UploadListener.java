package ui;

/**
 * Listens to an image's upload; handed on with the image's upload parameters.
 */
public interface UploadListener {
}
