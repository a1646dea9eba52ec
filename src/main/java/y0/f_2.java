package y0;

import android.content.Context;
import android.widget.ImageView;

public class f_2<ModelType> extends h_2<ModelType, i1.f_2, q1.a_2, n1.b_2> implements a_2, e_2 {
    public f_2(Context context, Class<ModelType> cls, u1.f_2<ModelType, i1.f_2, q1.a_2, n1.b_2> loadProvider, j_2 imageLoader, s1.l_2 requestTracker, s1.f_2 lifecycle) {
        super(context, cls, loadProvider, n1.b_2.class, imageLoader, requestTracker, lifecycle);
        // Every request of this type starts with a new w1.a_2 in u.
        u = new w1.a_2<>();
    }

    @Override
    public void a() {
        // a() and b() pass d.j and d.l; b_2 uses d.i and d.k.
        super.a(d.j);
    }

    @Override
    public void b() {
        super.a(d.l);
    }

    @Override
    public h_2 clone_2() {
        return (f_2) super.clone_2();
    }

    @Override
    public Object clone() {
        return (f_2) super.clone_2();
    }

    public f_2<ModelType> a(e1.b_2 key) {
        // x is replaced, not merged.
        this.x = key;
        return this;
    }

    public f_2<ModelType> a(ModelType modeltype) {
        // Setting the model also sets k to true.
        this.i = modeltype;
        this.k = true;
        return this;
    }

    @Override
    public h_2 a(int width, int height) {
        super.a(width, height);
        return this;
    }

    public f_2<ModelType> a(int resourceId) {
        this.l = resourceId;
        return this;
    }

    public f_2<ModelType> a(boolean enabled) {
        // t holds the inverse: a(true) leaves t false, a(false) sets it true.
        this.t = !enabled;
        return this;
    }

    @Override
    public h_2 a(c1.g_2[] transformations) {
        super.a(transformations);
        return this;
    }

    @Override
    public x1.a_2<n1.b_2> a(ImageView view) {
        return super.a(view);
    }

    /**
     * The overriding a(c1.c_2) delegates here; both return this request.
     */
    public f_2<ModelType> a_6(c1.c_2 transformation) {
        super.a(transformation);
        return this;
    }

    @Override
    public h_2 a(c1.c_2 transformation) {
        a_6(transformation);
        return this;
    }
}
