/*
 * Builds random Android gradient shaders over a fixed Point size, all drawing from one shared
 * Random. Each call creates a new color array. The linear and radial shaders also pick a random
 * tile mode. Both size.x and size.y must be positive, or the nextInt bounds throw.
 */
package imagetools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

public class GradientFactory {
    public Point size;
    public Random random = new Random();

    // Between 3 and 15 fully saturated colors with random hues
    public int[] randomColors() {
        int count = this.random.nextInt(13) + 3;
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            // nextInt(361) gives hues 0 through 360 inclusive, and both ends are red. With null
            // positions, the colors are spread evenly along the gradient.
            colors[i] = Color.HSVToColor(255, new float[]{(float) this.random.nextInt(361), 1.0f, 1.0f});
        }
        return colors;
    }

    public GradientFactory(Context context, Point size) {
        this.size = size;
    }

    public LinearGradient createLinearGradient() {
        // Runs diagonally from the top-left corner to (size.x, size.y).
        return new LinearGradient(0.0f, 0.0f, (float) this.size.x, (float) this.size.y, randomColors(), null, randomTileMode());
    }

    public RadialGradient createRadialGradient() {
        // The radius is drawn from 1 to the width, since RadialGradient rejects 0; size.x and
        // size.y must be positive.
        return new RadialGradient((float) this.random.nextInt(this.size.x), (float) this.random.nextInt(this.size.y), (float) (1 + this.random.nextInt(this.size.x)), randomColors(), null, randomTileMode());
    }

    public Shader.TileMode randomTileMode() {
        // Each of the three modes has an equal one-in-three chance.
        int mode = this.random.nextInt(3);
        return mode == 0 ? Shader.TileMode.CLAMP : mode == 1 ? Shader.TileMode.MIRROR : Shader.TileMode.REPEAT;
    }

    public SweepGradient createSweepGradient() {
        // The center lies anywhere in [0, size.x) x [0, size.y). Sweep gradients take no tile
        // mode.
        return new SweepGradient((float) this.random.nextInt(this.size.x), (float) this.random.nextInt(this.size.y), randomColors(), null);
    }
}
