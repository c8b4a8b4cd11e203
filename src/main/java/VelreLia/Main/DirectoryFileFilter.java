/*
 * File filter that accepts only directories, so a listing passed through it holds folders and no
 * plain files.
 */
package VelreLia.Main;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFileFilter implements FileFilter {
     private FolderPickerDialog browser;

     DirectoryFileFilter( FolderPickerDialog browser ) {
          this.browser = browser;
     }

     @Override
     public final boolean accept(File file) {
          return file.isDirectory();
     }
}
