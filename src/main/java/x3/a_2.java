package x3;

import h.c_2;

public class a_2 extends c_2 {
    public static final double c = Math.cos(Math.toRadians(45));

    protected a_2() {
        super(null);
    }

    // Adds (1 - cos 45°) of the radius to the base value when requested.
    public static float a(float base, float radius, boolean addCornerPadding) {
        // For base 10 and radius 8 this returns about 12.34.
        return addCornerPadding ? (float) (((double) base) + (((double) radius) * (1.0d - c))) : base;
    }
}
