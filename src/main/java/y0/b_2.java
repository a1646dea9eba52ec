package y0;

import android.graphics.Bitmap;
import android.widget.ImageView;

import m1.r_2;

public class b_2<ModelType, TranscodeType> extends h_2<ModelType, i1.f_2, Bitmap, TranscodeType> implements a_2 {
    public final f1.c_2 D;
    public c1.a_2 E;

    /**
     * Copies fields i, k, j, x and t from source so they carry over to this request.
     */
    public b_2(u1.f_2<ModelType, i1.f_2, Bitmap, TranscodeType> loadProvider, Class<TranscodeType> cls, h_2<ModelType, ?, ?, ?> source) {
        super(source.c, source.b, loadProvider, cls, source.d, source.f, source.g);
        i = source.i;
        k = source.k;
        j = source.j;
        x = source.x;
        t = source.t;
        m1.f_2 defaultMode = m1.f_2.c;
        j_2 imageLoader = source.d;
        // D and E are taken from the source's j_2 at construction.
        D = imageLoader.c;
        E = imageLoader.e;
        new r_2();
    }

    @Override
    public void a() {
        // a() and b() pass d.i and d.k; f_2 uses d.j and d.l.
        a(d.i);
    }

    @Override
    public void b() {
        a(d.k);
    }

    @Override
    public h_2 clone_2() {
        // clone and clone_2 both go through super.clone_2, cast to this class.
        return (b_2) super.clone_2();
    }

    @Override
    public Object clone() {
        return (b_2) super.clone_2();
    }

    @Override
    public h_2 a(int width, int height) {
        // Overrides return this, so chained calls keep this type.
        super.a(width, height);
        return this;
    }

    @Override
    public h_2 a(c1.g_2[] transformations) {
        super.a(transformations);
        return this;
    }

    @Override
    public x1.a_2<TranscodeType> a(ImageView view) {
        return super.a(view);
    }

    /**
     * The overriding a(c1.c_2) delegates here; both return this request.
     */
    public b_2<ModelType, TranscodeType> a_6(c1.c_2 transformation) {
        super.a(transformation);
        return this;
    }

    public b_2<ModelType, TranscodeType> a(m1.d_2... transformations) {
        super.a(transformations);
        return this;
    }

    @Override
    public h_2 a(c1.c_2 transformation) {
        a_6(transformation);
        return this;
    }
}
