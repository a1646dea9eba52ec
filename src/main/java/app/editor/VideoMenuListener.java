/*
 * Shows a popup menu for one saved video in the creations list, with delete, rename and share
 * actions. Delete asks for confirmation in an alert, removes the file if it exists and drops its
 * path from the adapter's list. Rename asks for a name in a custom dialog, finds the file in the
 * app's video folder whose name matches the entry, renames it with an .mp4 extension and reloads
 * the list. Share starts a media scan and leaves the rest to ScanCompletedListener.
 */
package app.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayMyCreationActivity;

public class VideoMenuListener implements View.OnClickListener {
    public final bdayMyCreationActivity.VideoListAdapter adapter;
    /**
     * Fixed when the listener is built, and used as an index into adapter.items by every action
     * below.
     */
    public final int position;

    public VideoMenuListener(bdayMyCreationActivity.VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(this.adapter.context, v);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each case handles one item of main_menu2; any other id does nothing.
                switch (item.getItemId()) {
                    case R.id.cre_delete:
                        // The file is deleted only after the user confirms in this alert. The
                        // alert is cancelable, so back or an outside tap dismisses it without
                        // deleting.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context);
                        alertDialogBuilder.setMessage("Are you sure to delete ?");
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Entries in adapter.items are file paths, and the path at this
                                // position names the file to delete.
                                File file = new File(adapter.items.get(position));
                                if (file.exists()) {
                                    // The delete result is ignored; the entry is removed whether or
                                    // not the file was still there.
                                    file.delete();
                                }
                                // List.remove(Object) drops the first entry equal to this path,
                                // which is the entry at this position unless an earlier entry
                                // holds the same path.
                                adapter.items.remove(adapter.items.get(position));
                                adapter.notifyDataSetChanged();
                                // videoPaths is the list the adapter shows (adapter.items).
                                if (bdayMyCreationActivity.videoPaths.size() == 0) {
                                    Toast.makeText(adapter.context, "No Video Found..", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        // Cancel only closes the alert and leaves the file and the list as they
                        // are.
                        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        alertDialogBuilder.create().show();
                        break;
                    case R.id.cre_rename:
                        // The rename dialog uses its own layout with an edit field and OK and
                        // Cancel text buttons.
                        final Dialog renameDialog = new Dialog(adapter.context);
                        renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        renameDialog.setContentView(R.layout.rename_dialog);
                        // Not cancelable, so back and outside taps are ignored; only OK with a
                        // name, or Cancel, closes it.
                        renameDialog.setCancelable(false);
                        // The transparent window background leaves only the layout's own drawing
                        // visible.
                        renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        final EditText editText = renameDialog.findViewById(R.id.ren_edittext);
                        TextView okButton = renameDialog.findViewById(R.id.ren_ok);
                        TextView cancelButton = renameDialog.findViewById(R.id.ren_cancel);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty field keeps the dialog open and marks the field with an
                                // error.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    editText.setError("Please Enter File Name");
                                } else {
                                    renameDialog.dismiss();
                                    // The file is looked up by name in this fixed folder under
                                    // external storage, not at the stored path itself. If the
                                    // folder does not exist, nothing happens.
                                    File videoDir = new File(Environment.getExternalStorageDirectory() + "/New Year Video Maker/");
                                    String matchedName = null;
                                    Log.d("LOGTAG", "directory: " + videoDir);
                                    if (videoDir.exists()) {
                                        // Matching ignores case and needs ".mp4" somewhere in the
                                        // name; if more than one file matches, the last one listed
                                        // is kept.
                                        for (File file : videoDir.listFiles()) {
                                            if (file.isFile() && file.getName().contains(".mp4") && file.getName().equalsIgnoreCase(new File(adapter.items.get(position)).getName())) {
                                                matchedName = file.getName();
                                                Log.d("LOGTAG", "fileName: " + matchedName);
                                            }
                                        }
                                        // If nothing matched, there is nothing to rename.
                                        if (matchedName == null) {
                                            return;
                                        }
                                        File sourceFile = new File(videoDir, matchedName);
                                        // The new name is the trimmed input plus ".mp4" in the
                                        // same folder: " party " becomes "party.mp4".
                                        File renameFile = new File(videoDir, editText.getText().toString().trim() + ".mp4");
                                        if (sourceFile.exists()) {
                                            // The list is reloaded whether or not renameTo
                                            // succeeded; the result is only logged.
                                            boolean renamed = sourceFile.renameTo(renameFile);
                                            bdayMyCreationActivity.reloadVideoList(adapter.activity);
                                            Log.d("LOGTAG", "isRename: " + renamed);
                                        }
                                    }
                                }
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                renameDialog.dismiss();
                            }
                        });
                        renameDialog.show();
                        break;
                    case R.id.cre_share:
                        // Scans the file first; sharing continues in ScanCompletedListener after the
                        // scan completes.
                        MediaScannerConnection.scanFile(adapter.context, new String[]{adapter.items.get(position)}, null, new ScanCompletedListener(adapter));
                        break;
                    default:
                        break;
                }
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
        // The menu is filled from main_menu2 after the listener is attached, then shown anchored
        // to the clicked view.
        popupMenu.inflate(R.menu.main_menu2);
        popupMenu.show();
    }
}
