/*
 * Maps file-name extensions to a fixed set of file kinds, falling back to UNKNOWN.
 */
package app.files;

/**
 * The kinds of file shared in a conversation, known by their file-name extension.
 */
public enum FileType {
    PDF("pdf"), DOCX("docx"), XLSX("xlsx"), PPTX("pptx"), IMAGE("jpg"), VOICE("m4a"), UNKNOWN("");

    private final String extension;

    FileType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Case-insensitive; an unknown extension gives UNKNOWN.
     */
    public static FileType fromExtension(String extension) {
        for (FileType type : values()) {
            // Constants are checked in declaration order and the first match wins. UNKNOWN is
            // never matched, only returned as the fallback.
            if (type != UNKNOWN && type.extension.equalsIgnoreCase(extension)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static FileType fromName(String fileName) {
        // Takes the text after the last dot, so report.final.PDF gives PDF, and a name with no dot
        // gives UNKNOWN.
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? UNKNOWN : fromExtension(fileName.substring(dot + 1));
    }
}
