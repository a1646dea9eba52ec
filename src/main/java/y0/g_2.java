package y0;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class g_2<ModelType> extends f_2<ModelType> implements d_2 {
    public final i1.k_2<ModelType, InputStream> D;
    public final i1.k_2<ModelType, ParcelFileDescriptor> E;
    public final n_2.c_2 F;

    /**
     * Returns null when both loaders are null; otherwise transcodes q1.a_2 to n1.b_2, the type f_2
     * fixes.
     */
    private static <ModelType> u1.e_2 createLoadProvider(j_2 imageLoader, i1.k_2<ModelType, InputStream> streamModelLoader, i1.k_2<ModelType, ParcelFileDescriptor> fileDescriptorModelLoader) {
        if (streamModelLoader == null && fileDescriptorModelLoader == null) {
            return null;
        }
        r1.c_2 transcoder = imageLoader.a(q1.a_2.class, n1.b_2.class);
        u1.b_2 dataProvider = imageLoader.h.a(i1.f_2.class, q1.a_2.class);
        i1.e_2 modelLoader = new i1.e_2<>(streamModelLoader, fileDescriptorModelLoader);
        return new u1.e_2<>(modelLoader, transcoder, dataProvider);
    }

    public g_2(Class<ModelType> cls, i1.k_2<ModelType, InputStream> streamModelLoader, i1.k_2<ModelType, ParcelFileDescriptor> fileDescriptorModelLoader, Context context, j_2 imageLoader, s1.l_2 requestTracker, s1.f_2 lifecycle, n_2.c_2 optionsReader) {
        super(context, cls, createLoadProvider(imageLoader, streamModelLoader, fileDescriptorModelLoader), imageLoader, requestTracker, lifecycle);
        // The loaders and reader are kept so d() can build a c_2 from the same sources.
        D = streamModelLoader;
        E = fileDescriptorModelLoader;
        F = optionsReader;
    }

    /**
     * Builds a bitmap request from this one, reusing both loaders and the reader; c_2 takes this
     * request's settings at construction.
     */
    public c_2<ModelType> d() {
        n_2.c_2 optionsReader = F;
        c_2<ModelType> bitmapRequest = new c_2<>(this, D, E, optionsReader);
        // Runs only after the c_2 is built, on the reader's this$0.
        n_2.a(optionsReader.this$0);
        return bitmapRequest;
    }
}
