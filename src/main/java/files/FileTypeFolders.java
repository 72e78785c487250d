/*
 * Gives the relative folder names for images, voice and documents. Each value begins with a slash.
 */
package files;

/**
 * The folders, under the app's files folder, that the library keeps each kind of file in.
 */
public final class FileTypeFolders {
    private FileTypeFolders() {
    }

    public static String imageFolder() {
        return "/images";
    }

    public static String voiceFolder() {
        return "/voice";
    }

    public static String documentFolder() {
        return "/documents";
    }
}
