/*
 * Writes downloaded document bytes to a file under the app's files directory and returns its
 * absolute path, or null when the folder or file cannot be made or written. The DownloadFileTask
 * base calls saveData; the folder is documents/ plus the params' folder name, and the file gets a
 * generated name whose extension follows the FileType.
 */
package app.upload;

import com.evdedex.messaging.background.DownloadFileTask;

import app.preview.NameGenerator;

import app.files.DownloadParams;
import app.files.FileType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import errors.ErrorCode;

import sdk.SdkInstance;

import app.logging.Logger;

/**
 * Knows how to download a file and save it to disk
 */
public class DocumentDownloadTask extends DownloadFileTask {
    private FileType fileType;
    private static String documentsDir = "documents/";
    private File filesDir;
    private String subFolder;

    public DocumentDownloadTask(DownloadParams params, FileType fileType) {
        super(params);
        this.fileType = fileType;
        // The files directory and subfolder are captured once here and reused by every save.
        filesDir = SdkInstance.instance.getContext().getFilesDir();
        subFolder = params.getFolderName();
    }

    private String fileNameFor(FileType fileType) {
        // DOCX, XLSX and PPTX keep their own extension; every other type, e.g. PDF, gets .pdf.
        switch (fileType) {
            case DOCX:
                return NameGenerator.generate() + ".docx";
            case XLSX:
                return NameGenerator.generate() + ".xlsx";
            case PPTX:
                return NameGenerator.generate() + ".pptx";
            default:
                return NameGenerator.generate() + ".pdf";
        }
    }

    private String getDocumentsFolder() {
        // The parts are joined with "/": the files directory, then documents/, then the subfolder;
        // mkdirs also creates any missing parent folders.
        File file= new File(filesDir + "/" + documentsDir + "/" + subFolder);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger.instance.error("DownloadDocumentTask", ErrorCode.ERR_000000B5,"getDocumentsFolder: /documents folder could not be created");
                return null;
            }
        }
        return file.getPath();
    }

    private String saveToDisk(byte[] data) {
        // If the folder cannot be created, the null parent makes File use the generated name on
        // its own.
        File file = new File(getDocumentsFolder(), fileNameFor(fileType));
        Logger.instance.debug("DownloadDocumentTask", "saveByteArrayToDisk: filePath: " + file.getAbsolutePath());

        // try-with-resources closes the stream on every path. If the file cannot be opened or
        // written, null is returned instead of a path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (FileNotFoundException e) {
            Logger.instance.errorWithCause("DownloadDocumentTask",ErrorCode.ERR_000000B3, "saveByteArrayToDisk: File not found", e);
            return null;
        } catch (IOException e) {
            Logger.instance.errorWithCause("DownloadDocumentTask",ErrorCode.ERR_000000B4, "saveByteArrayToDisk: IOException", e);
            return null;
        }

        Logger.instance.debug("DownloadDocumentTask", "saveByteArrayToDisk: file absolute path: " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }


    @Override
    protected String saveData(byte[] data) {
        return saveToDisk(data);
    }
}
