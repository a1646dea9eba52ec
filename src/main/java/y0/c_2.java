package y0;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class c_2<ModelType> extends b_2<ModelType, Bitmap> {
    private static <ModelType> u1.e_2 createLoadProvider(h_2<ModelType, ?, ?, ?> source, i1.k_2<ModelType, InputStream> streamModelLoader, i1.k_2<ModelType, ParcelFileDescriptor> fileDescriptorModelLoader) {
        j_2 imageLoader = source.d;
        // With neither loader there is nothing to load from, so a null provider is passed on.
        if (streamModelLoader == null && fileDescriptorModelLoader == null) {
            return null;
        }
        // Transcodes Bitmap to Bitmap, so the result type stays Bitmap.
        r1.c_2 transcoder = imageLoader.a(Bitmap.class, Bitmap.class);
        u1.b_2 dataProvider = imageLoader.h.a(i1.f_2.class, Bitmap.class);
        // One of the two loaders may still be null; both are wrapped together.
        i1.e_2 modelLoader = new i1.e_2<>(streamModelLoader, fileDescriptorModelLoader);
        return new u1.e_2<>(modelLoader, transcoder, dataProvider);
    }

    public c_2(h_2<ModelType, ?, ?, ?> source, i1.k_2<ModelType, InputStream> streamModelLoader, i1.k_2<ModelType, ParcelFileDescriptor> fileDescriptorModelLoader, n_2.c_2 optionsReader) {
        super(createLoadProvider(source, streamModelLoader, fileDescriptorModelLoader), Bitmap.class, source);
        j_2 imageLoader = source.d;
    }
}
