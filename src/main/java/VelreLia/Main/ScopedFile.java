package VelreLia.Main;

import java.io.File;

final class ScopedFile extends File {
    boolean fromParent;
    private FolderPickerDialog owner;

    /**
     * The byte argument is never read; it only selects this constructor.
     */
    public ScopedFile(FolderPickerDialog folderPickerDialog, File file, byte b) {
        super(file.getAbsolutePath());
        owner = folderPickerDialog;
    }

    /**
     * getParent() returns null for a root, and File then throws NullPointerException.
     */
    public ScopedFile(FolderPickerDialog folderPickerDialog, File parentDir) {
        super(parentDir.getParent());
        owner = folderPickerDialog;
        fromParent = true;
    }

    public ScopedFile(FolderPickerDialog folderPickerDialog, String path) {
        super(path);
        owner = folderPickerDialog;
    }
}
