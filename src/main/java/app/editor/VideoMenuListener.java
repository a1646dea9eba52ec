package app.editor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayMyCreationActivity;

/**
 * Popup menu for one saved video row offering delete, rename and share; the row position is
 * captured when the listener is made, so later list changes can shift what it points to.
 */
public class VideoMenuListener implements View.OnClickListener {
    public final bdayMyCreationActivity.VideoListAdapter adapter;
    public final int position;

    public VideoMenuListener(bdayMyCreationActivity.VideoListAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        // The menu is built fresh on every click and anchored to the tapped view.
        PopupMenu popupMenu = new PopupMenu(this.adapter.context, v);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.cre_delete:
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideoMenuListener.this.adapter.context);
                        alertDialogBuilder.setMessage("Are you sure to delete ?");
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                            @Override
                            @SuppressLint({"WrongConstant"})
                            public void onClick(DialogInterface dialog, int id) {
                                List<String> list;
                                // Path is looked up again at confirm time, so the position must
                                // still be valid when the dialog is confirmed.
                                File file = new File(VideoMenuListener.this.adapter.items.get(VideoMenuListener.this.position));
                                if (file.exists()) {
                                    // The delete result is ignored; the entry is removed whether or
                                    // not the file was still there.
                                    file.delete();
                                }
                                list = VideoMenuListener.this.adapter.items;
                                // Removes by value, so the first matching path string is
                                // dropped.
                                list.remove(VideoMenuListener.this.adapter.items.get(VideoMenuListener.this.position));
                                // Refresh runs even if no file was deleted.
                                VideoMenuListener.this.adapter.notifyDataSetChanged();
                                // videoPaths is the list the adapter shows (adapter.items).
                                if (bdayMyCreationActivity.videoPaths.size() == 0) {
                                    Toast.makeText(VideoMenuListener.this.adapter.context, "No Video Found..", 1).show();
                                }
                            }
                        });

                        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        alertDialogBuilder.create().show();
                        break;
                    case R.id.cre_rename:
                        final Dialog dialog1 = new Dialog(VideoMenuListener.this.adapter.context);
                        // Feature 1 is Window.FEATURE_NO_TITLE.
                        dialog1.requestWindowFeature(1);
                        dialog1.setContentView(R.layout.rename_dialog);
                        dialog1.setCancelable(false);
                        // Transparent background so only the layout's own shape shows.
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        final EditText editText = (EditText) dialog1.findViewById(R.id.ren_edittext);
                        TextView textView = (TextView) dialog1.findViewById(R.id.ren_ok);
                        TextView tvCancel = (TextView) dialog1.findViewById(R.id.ren_cancel);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Blank input keeps the dialog open and shows an error.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    editText.setError("Please Enter File Name");
                                } else {
                                    dialog1.dismiss();
                                    // Renames only inside this fixed folder on external storage.
                                    File pathFile = new File(Environment.getExternalStorageDirectory() + "/New Year Video Maker/");
                                    String str = null;
                                    Log.d("LOGTAG", "directory: " + pathFile);
                                    if (pathFile.exists()) {
                                        // Finds the on-disk name that matches the item's name
                                        // ignoring case; if several match, the last one wins.
                                        for (File file : pathFile.listFiles()) {
                                            if (file.isFile() && file.getName().contains(".mp4") && file.getName().equalsIgnoreCase(new File(VideoMenuListener.this.adapter.items.get(VideoMenuListener.this.position)).getName())) {
                                                str = file.getName();
                                                Log.d("LOGTAG", "fileName: " + str);
                                            }
                                        }
                                        // If nothing matched, there is nothing to rename.
                                        if (str == null) {
                                            return;
                                        }
                                        File file2 = new File(pathFile, str);
                                        // The trimmed text becomes the new name with .mp4
                                        // appended.
                                        File renameFile = new File(pathFile, editText.getText().toString().trim() + ".mp4");
                                        if (file2.exists()) {
                                            boolean isRename = file2.renameTo(renameFile);
                                            // The list reloads only when the source exists,
                                            // whether or not the rename succeeded.
                                            bdayMyCreationActivity.reloadVideoList(VideoMenuListener.this.adapter.activity);
                                            Log.d("LOGTAG", "isRename: " + isRename);
                                        }
                                    }
                                }
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                        break;
                    case R.id.cre_share:
                        bdayMyCreationActivity.VideoListAdapter videoAdapter = VideoMenuListener.this.adapter;
                        // Scans the file first; sharing continues in ScanCompletedListener after the
                        // scan completes.
                        MediaScannerConnection.scanFile(videoAdapter.context, new String[]{videoAdapter.items.get(VideoMenuListener.this.position)}, null, new ScanCompletedListener(videoAdapter));
                        break;
                    default:
                        break;
                }
                // Returning false leaves the item unconsumed.
                return false;
            }
        });
        popupMenu.inflate(R.menu.main_menu2);
        popupMenu.show();
    }
}
