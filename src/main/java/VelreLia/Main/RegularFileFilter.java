/*
 * File filter that accepts only plain files, rejecting directories and anything else that is not a
 * normal file.
 */
package VelreLia.Main;

import java.io.File;
import java.io.FileFilter;

final class RegularFileFilter implements FileFilter {
     private FolderPickerDialog browser;

     RegularFileFilter( FolderPickerDialog browser ) {
          this.browser = browser;
     }

     @Override
     public final boolean accept(File file){
          return file.isFile();
     }
}
