/*
 * File subclass for folder picker entries; the parent-entry constructor points at the given
 * directory's parent and sets isParentEntry, while the other two only wrap a path.
 */
package VelreLia.Main;

import java.io.File;

final class FolderEntry extends File {
    boolean isParentEntry;
    private FolderPickerDialog owner;

    public FolderEntry(FolderPickerDialog folderPickerDialog, File file, byte b) {
        super(file.getAbsolutePath());
        owner = folderPickerDialog;
    }

    public FolderEntry(FolderPickerDialog folderPickerDialog, File parentDir) {
        super(parentDir.getParent());
        owner = folderPickerDialog;
        isParentEntry = true;
    }

    public FolderEntry(FolderPickerDialog folderPickerDialog, String path) {
        super(path);
        owner = folderPickerDialog;
    }
}
