/*
 * Modal browser that starts at the file system root and lists the readable subfolders of the
 * current folder, followed by files when fileMode is set. Clicking a folder entry makes it current
 * and rebuilds the list through refreshList, which clears and refills the adapter's items each
 * time. OK calls the caller's DialogInterface listener with this dialog, whose getSelectedPath
 * gives the result. Both buttons then dismiss the dialog.
 */
package VelreLia.Main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public final class FolderPickerDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private View okButton;
    private ListView folderList;
    private TextView currentFolderText;
    private FolderListAdapter adapter;
    private File rootDir;
    private FolderEntry currentDir;
    private DialogInterface.OnClickListener listener;
    private boolean fileMode;
    private FolderEntry selected;
    private FileFilter dirFilter = new DirectoryFileFilter(this);
    private FileFilter fileFilter = new RegularFileFilter(this);

    public FolderPickerDialog(Context context, DialogInterface.OnClickListener onClickListener)
    {
        super(context, 0);
        listener = onClickListener;
        fileMode = false;
        setTitle(R.string.pick_folder);
        setContentView(R.layout.folders);
        rootDir = new File("/");
        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        currentFolderText = (TextView)findViewById(R.id.current_folder);
        currentFolderText.setSelected(true);
        folderList = (ListView)findViewById(R.id.folders);
        folderList.setOnItemClickListener(this);
        // Each refresh fades the rows in over 250 ms.
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(250L);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
        folderList.setLayoutAnimation(layoutAnimationController);
        adapter = new FolderListAdapter(this);
        folderList.setAdapter(adapter);
        currentDir = new FolderEntry(this, rootDir.getAbsolutePath());
        refreshList();
    }

    /**
     * In folder mode the answer is the folder being viewed, not a clicked row; in file mode it is
     * the last clicked file, or null if none was clicked since the last folder change.
     */
    public final String getSelectedPath()
    {
        if(!fileMode) return currentDir.getAbsolutePath();
        else if(selected != null) return selected.getAbsolutePath();
        return null;
    }

    public final void onClick(View view)
    {
        // -1 is DialogInterface.BUTTON_POSITIVE; cancel skips the listener, and both buttons
        // dismiss.
        if(view == okButton && listener != null) listener.onClick(this, -1);
        dismiss();
    }

    private void refreshList()
    {
        currentFolderText.setText(currentDir.getAbsolutePath());
        adapter.items.clear();
        // Outside the root, an extra first entry built from the current folder is added before the
        // subfolders.
        if(!currentDir.equals(rootDir)) adapter.addEntry(new FolderEntry(this, currentDir));
        File subDirs[] = currentDir.listFiles(dirFilter);
        // A folder that can't be listed shows as empty
        if(subDirs == null) subDirs = new File[0];
        // File sorts by path name, so rows come in name order; unreadable subfolders are then
        // dropped.
        Arrays.sort(subDirs);
        for(int i = 0; i < subDirs.length; i++)
            if(subDirs[i].canRead()) adapter.addEntry(new FolderEntry(this, subDirs[i], (byte)0));

        if(fileMode)
        {
            // Files follow all folders, sorted the same way.
            File files[] = currentDir.listFiles(fileFilter);
            if(files == null) files = new File[0];
            Arrays.sort(files);
            for(int j = 0; j < files.length; j++) adapter.addEntry(new FolderEntry(this, files[j], (byte)0));

        }
        adapter.notifyDataSetChanged();
        // Scrolls back to the top and replays the fade, since the list content changed.
        folderList.setSelection(0);
        folderList.startLayoutAnimation();
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(fileMode)
        {
            FolderEntry entry = (FolderEntry)adapter.getItem(position);
            // Folders are entered and clear any chosen file; other rows only become the selection
            // and show their path in the header, leaving currentDir as it was.
            if(entry.isDirectory())
            {
                currentDir = entry;
                refreshList();
                selected = null;
            } else
            {
                currentFolderText.setText(entry.getAbsolutePath());
                selected = entry;
            }
        } else
        {
            // In folder mode the clicked entry, whichever row it is, becomes current.
            currentDir = (FolderEntry)adapter.getItem(position);
            refreshList();
        }
    }
}
