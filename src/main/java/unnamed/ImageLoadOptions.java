/*
 * Holds one immutable set of image decoding and caching settings: bitmap config, color space,
 * decoder, cache policy, three per-layer cache modes, hardware, RGB565 and premultiplication
 * flags, a tag and transformation settings. The constructor sets every field once, and equals and
 * hashCode compare by value, so two separately built sets with matching fields act as one key in
 * hash-based collections.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import java.util.Arrays;

public final class ImageLoadOptions {

    public final Context context;

    public final Bitmap.Config bitmapConfig;

    /**
     * May be null; hashCode maps a null color space to 0.
     */
    public final ColorSpace colorSpace;

    public final Decoder decoder;

    public final CachePolicy cachePolicy;
    public final boolean useHardware;
    public final boolean allowRgb565;
    public final boolean premultiplied;

    /**
     * May be null, like colorSpace; hashCode dereferences the other reference fields directly, so
     * they must be non-null before hashing.
     */
    public final String tag;

    public final Transformations transformations;

    public final Transformer transformer;

    public final LoadConfig config;

    public final CacheMode memoryCache;

    public final CacheMode diskCache;

    public final CacheMode networkCache;

    public ImageLoadOptions(Context context, Bitmap.Config config, ColorSpace colorSpace, Decoder decoder, CachePolicy cachePolicy, boolean useHardware, boolean allowRgb565, boolean premultiplied, String tag, Transformations transformations, Transformer transformer, LoadConfig loadConfig, CacheMode memoryCache, CacheMode diskCache, CacheMode networkCache) {
        this.context = context;
        this.bitmapConfig = config;
        this.colorSpace = colorSpace;
        this.decoder = decoder;
        this.cachePolicy = cachePolicy;
        this.useHardware = useHardware;
        this.allowRgb565 = allowRgb565;
        this.premultiplied = premultiplied;
        this.tag = tag;
        this.transformations = transformations;
        this.transformer = transformer;
        this.config = loadConfig;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        this.networkCache = networkCache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ImageLoadOptions) {
                ImageLoadOptions imageLoadOptions = (ImageLoadOptions) obj;
                // bitmapConfig, cachePolicy and the three cache modes are compared with ==, the
                // rest with the null-tolerant Intrinsics.areEqual; all fifteen fields must match.
                if (Intrinsics.areEqual(this.context, imageLoadOptions.context) && this.bitmapConfig == imageLoadOptions.bitmapConfig && Intrinsics.areEqual(this.colorSpace, imageLoadOptions.colorSpace) && Intrinsics.areEqual(this.decoder, imageLoadOptions.decoder) && this.cachePolicy == imageLoadOptions.cachePolicy && this.useHardware == imageLoadOptions.useHardware && this.allowRgb565 == imageLoadOptions.allowRgb565 && this.premultiplied == imageLoadOptions.premultiplied && Intrinsics.areEqual(this.tag, imageLoadOptions.tag) && Intrinsics.areEqual(this.transformations, imageLoadOptions.transformations) && Intrinsics.areEqual(this.transformer, imageLoadOptions.transformer) && Intrinsics.areEqual(this.config, imageLoadOptions.config) && this.memoryCache == imageLoadOptions.memoryCache && this.diskCache == imageLoadOptions.diskCache && this.networkCache == imageLoadOptions.networkCache) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds fields in declaration order as h = h * 31 + fieldHash, starting from the context
        // hash; e.g. context hash 2 and bitmapConfig hash 5 give (5 + 2 * 31) * 31 = 2077 before
        // the colorSpace hash is added.
        int hashCode = (this.bitmapConfig.hashCode() + (this.context.hashCode() * 31)) * 31;
        ColorSpace colorSpace = this.colorSpace;
        int hashCode2 = (this.cachePolicy.hashCode() + ((this.decoder.hashCode() + ((hashCode + (colorSpace != null ? colorSpace.hashCode() : 0)) * 31)) * 31)) * 31;
        Boolean valueOf = Boolean.valueOf(this.useHardware);
        String tag = this.tag;
        // Booleans add 1231 for true and 1237 for false; transformations adds the hash of its
        // values array, and transformer and config add the hashes of their entries.
        return this.networkCache.hashCode() + ((this.diskCache.hashCode() + ((this.memoryCache.hashCode() + ((this.config.entries.hashCode() + ((this.transformer.entries.hashCode() + ((Arrays.hashCode(this.transformations.values) + ((((Boolean.hashCode(this.premultiplied) + ((Boolean.hashCode(this.allowRgb565) + ((valueOf.hashCode() + hashCode2) * 31)) * 31)) * 31) + (tag != null ? tag.hashCode() : 0)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }
}
