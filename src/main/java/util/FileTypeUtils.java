/*
 * Answers whether a file type is one of four document types; any other value, null included, gives
 * false, since only equality is tested.
 */
package util;

import app.files.FileType;

/**
 * Which kinds of shared file the conversation shows as a document.
 */
public final class FileTypeUtils {

    private FileTypeUtils() {
    }

    /** True for the document types that have an icon of their own: PDF, Word, Excel and PowerPoint. */
    public static boolean isSupported(FileType fileType) {
        return fileType == FileType.PDF || fileType == FileType.DOCX
                || fileType == FileType.XLSX || fileType == FileType.PPTX;
    }
}
