/*
 * Static bitmap helpers that share no state. One blurs a background with RenderScript and draws a
 * foreground over it with a fit-and-center matrix. Another center-crops a bitmap to an exact size,
 * and another decodes an image file and applies its EXIF rotation. Two set a color matrix on an
 * ImageView: one grays it with a blue cut and the other restores normal colors.
 */
package imagetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.io.IOException;

public class BitmapUtils {
    // Blurs the background bitmap and draws the foreground bitmap on it, fitted inside outWidth x outHeight.
    public static Bitmap createBlurredBackground(Bitmap foreground, Bitmap background, int outWidth, int outHeight, Context context) {
        // The result takes the background's size, not outWidth x outHeight. The blur writes into
        // it, and then the foreground is painted over it.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, background);
        Allocation output = Allocation.createFromBitmap(renderScript, result);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        blur.setRadius(25.0f);
        blur.setInput(input);
        blur.forEach(output);
        // Moves the blurred pixels from the allocation back into result so the canvas draws on the
        // blurred image.
        output.copyTo(result);
        renderScript.destroy();
        Canvas canvas = new Canvas(result);
        // Bitmap filtering smooths the scaled foreground.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float width = foreground.getWidth();
        float height = foreground.getHeight();
        float targetWidth = outWidth;
        float scale = targetWidth / width;
        float targetHeight = outHeight;
        float heightScale = targetHeight / height;
        // A 1000x500 foreground into 1080x1920 gives a scale of 1.08 and offsetY = (1920 - 540) /
        // 2 = 690, so it sits centered vertically. A 500x1000 foreground into 1080x1080 gives a
        // negative offsetY, so the branch below uses 1.08 with offsetX = 270.
        float offsetY = (targetHeight - height * scale) / 2.0f;
        float offsetX;
        // Scaling to the width overflows the height: scale to the height and center horizontally instead
        if (offsetY < 0.0f) {
            offsetX = (targetWidth - width * heightScale) / 2.0f;
            scale = heightScale;
            offsetY = 0.0f;
        } else {
            offsetX = 0.0f;
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(offsetX, offsetY);
        // preScale runs before the translation already set, so the foreground is scaled first and
        // then moved by the unscaled offsets.
        matrix.preScale(scale, scale);
        canvas.drawBitmap(foreground, matrix, paint);
        return result;
    }

    /**
     * postConcat applies blueCut after desaturation, so a gray of 200 becomes (200, 200, 160), a
     * slightly warm gray.
     */
    public static ImageView applyGrayscale(ImageView imageView) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        ColorMatrix blueCut = new ColorMatrix();
        blueCut.setScale(1.0f, 1.0f, 0.8f, 1.0f);
        colorMatrix.postConcat(blueCut);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        return imageView;
    }

    public static Bitmap cropToFit(Bitmap bitmap, int targetWidth, int targetHeight) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width == targetWidth && height == targetHeight) {
                return bitmap;
            }
            // Taking the larger ratio makes the image cover the target, and the overflow is split
            // evenly and clipped. For 400x300 into 200x200 the scale is 0.667, the size 266.7x200
            // and left -33.3.
            float scale = Math.max((float) targetWidth / width, (float) targetHeight / height);
            float scaledWidth = width * scale;
            float scaledHeight = scale * height;
            float left = (targetWidth - scaledWidth) / 2.0f;
            float top = (targetHeight - scaledHeight) / 2.0f;
            RectF rectF = new RectF(left, top, left + scaledWidth, top + scaledHeight);
            Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
            new Canvas(result).drawBitmap(bitmap, null, rectF, null);
            return result;
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static Bitmap decodeOriented(String path) {
        Bitmap result;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass decodes only the bounds, filling outWidth and outHeight, which later serve as
        // the source size for the rotated copy.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        try {
            Bitmap decoded = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
            // A missing, unreadable or non-image file gives no picture.
            if (decoded == null) {
                return null;
            }
            String orientation = null;
            try {
                orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing orientation tag counts as normal, meaning no rotation; only the 90, 180 and
            // 270 degree rotations are applied, and flipped tags are ignored.
            int orientationTag = orientation != null ? Integer.parseInt(orientation) : ExifInterface.ORIENTATION_NORMAL;
            int degrees = orientationTag == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : orientationTag == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientationTag == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : 0;
            Matrix matrix = new Matrix();
            // Passing filter true to createBitmap sizes the output to the rotated bounds, so a
            // 4000x3000 photo turned 90 degrees comes out 3000x4000.
            matrix.setRotate((float) degrees, ((float) decoded.getWidth()) / 2.0f, ((float) decoded.getHeight()) / 2.0f);
            result = Bitmap.createBitmap(decoded, 0, 0, options.outWidth, options.outHeight, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static ImageView resetColorFilter(ImageView imageView) {
        // An identity 4x5 color matrix, which leaves every pixel unchanged and undoes
        // applyGrayscale.
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        return imageView;
    }
}
