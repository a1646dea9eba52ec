/*
 * Confirms and then deletes one entry of the creations list. The click opens a dialog. DELETE
 * removes the file at that row's path from disk, drops the path from the adapter's items, redraws
 * the list, and shows a toast once the list is empty. CANCEL only closes the dialog.
 */
package app.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import pelrodor.christmasvideomaker.moviemaker.activity.bdayMyCreationActivity;

public class DeleteClickListener implements View.OnClickListener {

    private final bdayMyCreationActivity.VideoListAdapter adapter;
    /**
     * Fixed when the row's listener is built but read only when DELETE is pressed, so it indexes
     * the items list as it stands at that moment.
     */
    private final int position;

    public DeleteClickListener(bdayMyCreationActivity.VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.context);
        alertDialogBuilder.setMessage("Are you sure to delete ?");
        // Cancelable, so Back dismisses the dialog and nothing is deleted.
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("DELETE",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        File file = new File(adapter.items.get(position));
                        // The entry is removed whether or not the file was still there.
                        if(file.exists()){
                            file.delete();
                        }
                        // remove(Object) drops the first entry equal to this path; with duplicate
                        // paths that is the earliest one.
                        adapter.items.remove(adapter.items.get(position));
                        adapter.notifyDataSetChanged();
                        // adapter.items is bdayMyCreationActivity.videoPaths, the list shown.
                        if(bdayMyCreationActivity.videoPaths.size() == 0){
                            Toast.makeText(adapter.context,"No Video Found..",  Toast.LENGTH_LONG).show();
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }
}
