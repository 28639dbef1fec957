/*
 * Request options for Glide image loads that keep the GlideOptions type through chained calls.
 * Each override delegates to RequestOptions and casts the result back. The cast holds because the
 * base methods return either this object or a clone of it, and cloning keeps the runtime class.
 * Static factories start each from a fresh instance, except six shared presets that are built on
 * first call and cached in static fields. Those presets are made with autoClone, so any later
 * change on one yields a modified copy instead of altering the shared object.
 */
package com.dalvelor.whisper.manager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * These are the cached presets; each stays null until its factory first runs, and is then
     * reused for every later call.
     */
    private static GlideOptions centerCropTransform2 = null;
    private static GlideOptions centerInsideTransform1 = null;
    private static GlideOptions circleCropTransform3 = null;
    private static GlideOptions fitCenterTransform0 = null;
    private static GlideOptions noAnimation5 = null;
    private static GlideOptions noTransformation4 = null;

    @NonNull
    public static GlideOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Unlike the cached presets, this returns a new instance on every call, so the caller owns
        // it and may mutate it.
        return new GlideOptions().transform(transformation);
    }

    @NonNull
    public static GlideOptions centerCropTransform() {
        // The preset is built only once; autoClone locks it, so for example
        // centerCropTransform().placeholder(id) returns a modified copy and the cached center-crop
        // preset stays unchanged for other callers.
        if (centerCropTransform2 == null) {
            centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
        }
        return centerCropTransform2;
    }

    @NonNull
    public static GlideOptions centerInsideTransform() {
        if (centerInsideTransform1 == null) {
            centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
        }
        return centerInsideTransform1;
    }

    @NonNull
    public static GlideOptions circleCropTransform() {
        if (circleCropTransform3 == null) {
            circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
        }
        return circleCropTransform3;
    }

    @NonNull
    public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
        // Sets the resource class the load decodes into, such as Bitmap or a Drawable subtype.
        return new GlideOptions().decode(clazz);
    }

    @NonNull
    public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return new GlideOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    public static GlideOptions downsampleOf(@NonNull DownsampleStrategy downsampleStrategy) {
        // Chooses how the source is scaled down to the target size during decoding.
        return new GlideOptions().downsample(downsampleStrategy);
    }

    @NonNull
    public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat compressFormat) {
        return new GlideOptions().encodeFormat(compressFormat);
    }

    @NonNull
    public static GlideOptions encodeQualityOf(int i) {
        return new GlideOptions().encodeQuality(i);
    }

    @NonNull
    public static GlideOptions errorOf(@DrawableRes int i) {
        // Error drawable shown when the load fails; fallback covers the case of a null model.
        return new GlideOptions().error(i);
    }

    @NonNull
    public static GlideOptions errorOf(@Nullable Drawable drawable) {
        return new GlideOptions().error(drawable);
    }

    @NonNull
    public static GlideOptions fitCenterTransform() {
        if (fitCenterTransform0 == null) {
            fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
        }
        return fitCenterTransform0;
    }

    @NonNull
    public static GlideOptions formatOf(@NonNull DecodeFormat decodeFormat) {
        // For example, DecodeFormat.PREFER_RGB_565 asks for 2 bytes per pixel instead of the 4
        // used by ARGB_8888.
        return new GlideOptions().format(decodeFormat);
    }

    @NonNull
    public static GlideOptions frameOf(@IntRange(from = 0) long j) {
        // Frame time in microseconds, used when the source is a video; the annotation bars
        // negative values.
        return new GlideOptions().frame(j);
    }

    @NonNull
    public static GlideOptions noAnimation() {
        if (noAnimation5 == null) {
            // Disables the transition animation when the image arrives; it is cached like the
            // other presets.
            noAnimation5 = new GlideOptions().dontAnimate().autoClone();
        }
        return noAnimation5;
    }

    @NonNull
    public static GlideOptions noTransformation() {
        if (noTransformation4 == null) {
            noTransformation4 = new GlideOptions().dontTransform().autoClone();
        }
        return noTransformation4;
    }

    @NonNull
    public static <T> GlideOptions option(@NonNull Option<T> option, @NonNull T t) {
        // Sets any typed option by its key; the value must be non-null.
        return new GlideOptions().set(option, t);
    }

    @NonNull
    public static GlideOptions overrideOf(int i) {
        // A single size is used for both width and height, so overrideOf(200) asks for a 200 by
        // 200 target.
        return new GlideOptions().override(i);
    }

    @NonNull
    public static GlideOptions overrideOf(int i, int i2) {
        return new GlideOptions().override(i, i2);
    }

    @NonNull
    public static GlideOptions placeholderOf(@DrawableRes int i) {
        // Drawable shown while the load is in progress, before the result or the error appears.
        return new GlideOptions().placeholder(i);
    }

    @NonNull
    public static GlideOptions placeholderOf(@Nullable Drawable drawable) {
        return new GlideOptions().placeholder(drawable);
    }

    @NonNull
    public static GlideOptions priorityOf(@NonNull Priority priority) {
        // Orders this load against others waiting in the queue.
        return new GlideOptions().priority(priority);
    }

    @NonNull
    public static GlideOptions signatureOf(@NonNull Key key) {
        return new GlideOptions().signature(key);
    }

    @NonNull
    public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        // Scales the target size by a fraction between 0 and 1; 0.5 on a 400 pixel view requests
        // 200 pixels.
        return new GlideOptions().sizeMultiplier(f);
    }

    @NonNull
    public static GlideOptions skipMemoryCacheOf(boolean z) {
        return new GlideOptions().skipMemoryCache(z);
    }

    @NonNull
    public static GlideOptions timeoutOf(int i) {
        return new GlideOptions().timeout(i);
    }

    @Override
    @NonNull
    public GlideOptions apply(@NonNull BaseRequestOptions<?> baseRequestOptions) {
        // Merges the other options into this one; the base method returns this object or its
        // clone, so the cast keeps the subtype.
        return (GlideOptions) super.apply(baseRequestOptions);
    }

    @Override
    @NonNull
    public GlideOptions autoClone() {
        // After this call, any setter on the object returns a changed copy instead of mutating it;
        // the presets above rely on this.
        return (GlideOptions) super.autoClone();
    }

    @Override
    @NonNull
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    @NonNull
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    @NonNull
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    @NonNull
    public GlideOptions clone() {
        // Object.clone copies the runtime class, so the copy is a GlideOptions and the cast cannot
        // fail.
        return (GlideOptions) super.clone();
    }

    @Override
    @NonNull
    public GlideOptions decode(@NonNull Class<?> cls) {
        return (GlideOptions) super.decode(cls);
    }

    @Override
    @NonNull
    public GlideOptions disallowHardwareConfig() {
        // Stops decoded bitmaps from using the hardware config, whose pixels cannot be read or
        // drawn in software.
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    @NonNull
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @NonNull
    public GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    @NonNull
    public GlideOptions dontTransform() {
        // Drops any transformations set so far, so the image keeps its decoded shape.
        return (GlideOptions) super.dontTransform();
    }

    @Override
    @NonNull
    public GlideOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    @Override
    @NonNull
    public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideOptions) super.encodeFormat(compressFormat);
    }

    @Override
    @NonNull
    public GlideOptions encodeQuality(int i) {
        return (GlideOptions) super.encodeQuality(i);
    }

    @Override
    @NonNull
    public GlideOptions error(@DrawableRes int i) {
        return (GlideOptions) super.error(i);
    }

    @Override
    @NonNull
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    @NonNull
    public GlideOptions fallback(@DrawableRes int i) {
        // Drawable used when the requested model is null, in place of the error drawable.
        return (GlideOptions) super.fallback(i);
    }

    @Override
    @NonNull
    public GlideOptions fallback(@Nullable Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @Override
    @NonNull
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    @NonNull
    public GlideOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideOptions) super.format(decodeFormat);
    }

    @Override
    @NonNull
    public GlideOptions frame(@IntRange(from = 0) long j) {
        return (GlideOptions) super.frame(j);
    }

    @Override
    @NonNull
    public GlideOptions lock() {
        // Locks the options: once locked, a plain setter throws instead of changing them, unless
        // autoClone is also set.
        return (GlideOptions) super.lock();
    }

    @Override
    @NonNull
    public GlideOptions onlyRetrieveFromCache(boolean z) {
        // With true, a load whose result is not already cached fails instead of fetching from the
        // source.
        return (GlideOptions) super.onlyRetrieveFromCache(z);
    }

    @Override
    @NonNull
    public GlideOptions optionalCenterCrop() {
        // The optional variants apply the crop only when a transformation exists for the decoded
        // type and skip it otherwise, whereas centerCrop makes the transformation required.
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @Override
    @NonNull
    public <Y> GlideOptions optionalTransform(@NonNull Class<Y> cls, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(cls, transformation);
    }

    @Override
    @NonNull
    public GlideOptions override(int i) {
        return (GlideOptions) super.override(i);
    }

    @Override
    @NonNull
    public GlideOptions override(int i, int i2) {
        return (GlideOptions) super.override(i, i2);
    }

    @Override
    @NonNull
    public GlideOptions placeholder(@DrawableRes int i) {
        return (GlideOptions) super.placeholder(i);
    }

    @Override
    @NonNull
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    @NonNull
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    @NonNull
    public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideOptions) super.set(option, y);
    }

    @Override
    @NonNull
    public GlideOptions signature(@NonNull Key key) {
        // Adds the key to the cache key, so changing it, for example to a file's modified time,
        // makes earlier cached results miss.
        return (GlideOptions) super.signature(key);
    }

    @Override
    @NonNull
    public GlideOptions sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        return (GlideOptions) super.sizeMultiplier(f);
    }

    @Override
    @NonNull
    public GlideOptions skipMemoryCache(boolean z) {
        return (GlideOptions) super.skipMemoryCache(z);
    }

    @Override
    @NonNull
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        // Theme used when resolving drawable resources such as the placeholder.
        return (GlideOptions) super.theme(theme);
    }

    @Override
    @NonNull
    public GlideOptions timeout(int i) {
        // Timeout in milliseconds for the network fetch.
        return (GlideOptions) super.timeout(i);
    }

    @Override
    @NonNull
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @NonNull
    public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformationArr) {
        return (GlideOptions) super.transform(transformationArr);
    }

    @Override
    @NonNull
    public <Y> GlideOptions transform(@NonNull Class<Y> cls, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.transform(cls, transformation);
    }

    @Override
    @Deprecated
    @SafeVarargs
    @NonNull
    public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformationArr) {
        // It is marked deprecated but still passes the list to the base transforms method.
        return (GlideOptions) super.transforms(transformationArr);
    }

    @Override
    @NonNull
    public GlideOptions useAnimationPool(boolean z) {
        return (GlideOptions) super.useAnimationPool(z);
    }

    @Override
    @NonNull
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean z) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(z);
    }
}
