package app.editor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import pelrodor.christmasvideomaker.moviemaker.R;
import pelrodor.christmasvideomaker.moviemaker.activity.bdayVideoPreviewActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Applies the chosen seconds-per-image; the last bar position asks for a custom value.
 */
public class DurationSeekCopyListener implements DiscreteSeekBar.OnProgressChangeListener {


    public final bdayVideoPreviewActivity activity;

    public DurationSeekCopyListener(bdayVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // The seek value is stored as seconds per image; values other than 6 apply directly.
        activity.durationProgress = (float) value;
        // the last seek position opens a dialog for entering a custom duration
        if (activity.durationProgress == 6) {
            // The overlay is hidden while the dialog is up and shown again only once a valid
            // duration is accepted.
            activity.overlay.hide();
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.max_duration_dialog);
            activity.removeButton = dialog.findViewById(R.id.icRemove);
            activity.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus reads the current text and writes back one less; no bound is checked
                    // here, only on OK. Text that is not a number leaves the field as it is.
                    try {
                        activity.editedDuration = Float.parseFloat(activity.secondsInput.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    --activity.editedDuration;
                    activity.secondsInput.setText(String.valueOf(activity.editedDuration));
                }
            });
            activity.plusButton = dialog.findViewById(R.id.icPlus);
            activity.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus reads the current text and writes back one more; bounds are checked
                    // only on OK. Text that is not a number leaves the field as it is.
                    try {
                        activity.editedDuration = Float.parseFloat(activity.secondsInput.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    ++activity.editedDuration;
                    activity.secondsInput.setText(String.valueOf(activity.editedDuration));
                }
            });
            activity.secondsInput = dialog.findViewById(R.id.edSecond);
            // The input starts at 6, matching the seek position that opened the dialog.
            activity.secondsInput.setText("6");
            activity.okButton = dialog.findViewById(R.id.txtOk);
            activity.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    float maxDuration = 10;
                    float minDuration = 1;
                    // Accepted range is 1 to 10 seconds inclusive; outside it, or for text that is
                    // not a number, a toast is shown and the dialog stays open.
                    if (!activity.secondsInput.getText().toString().matches("\\d+(\\.\\d*)?|\\.\\d+") ||
                            Float.parseFloat(activity.secondsInput.getText().toString()) > maxDuration ||
                            Float.parseFloat(activity.secondsInput.getText().toString()) < minDuration)
                    Toast.makeText(activity, "Duration must be less than or equals to 10 second and more than or equals to 1 second!", Toast.LENGTH_SHORT).show();
                    else {
                        activity.secondsPerImage = Float.parseFloat(activity.secondsInput.getText().toString());
                        activity.app.setDuration(activity.secondsPerImage);
                        Log.i("jj", "onClick: " + activity.app.getDuration());
                        activity.overlay.show();
                        // The bar is moved only for values below 6, so 6 or more leaves it on the
                        // last position.
                        if (activity.secondsPerImage < 6) {
                            // Moving the bar calls this listener again, which applies only a
                            // user's move, so 3.5 stays 3.5.
                            activity.durationSeekBar.setProgress((int) activity.secondsPerImage);
                        }
                        dialog.dismiss();
                    }
                }
            });
            // Leaving the dialog with back or a tap outside keeps the duration and shows the
            // overlay again.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    activity.overlay.show();
                }
            });
            dialog.show();
            // The width is widened after show() so the dialog spans the screen.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        } else if (fromUser) {
            activity.secondsPerImage = activity.durationProgress;
            activity.app.setDuration(activity.secondsPerImage);
            activity.overlay.show();
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

}
