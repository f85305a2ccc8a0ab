/*
 * Subclass of Glide's RequestOptions whose builder calls keep returning this subclass. Each with*
 * method calls the RequestOptions implementation through super and casts the result. Each
 * overridden RequestOptions method forwards to its with* counterpart, so chains written against
 * either API give back a BitmapRequestOptions. The with* methods call super rather than the
 * overriding method, so the forwarding ends in Glide's code instead of looping back. The class
 * adds no options or state of its own.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class BitmapRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public final BitmapRequestOptions clone() {
        // super.clone copies the runtime class, so the cast holds. Glide's auto-clone path depends
        // on this to keep modified copies as BitmapRequestOptions.
        return ((BitmapRequestOptions) (super.clone()));
    }

    public final BitmapRequestOptions withSizeMultiplier(float sizeMultiplier) {
        // The cast depends on Glide's setters returning this object or, when auto-clone is on, a
        // clone of it.
        return ((BitmapRequestOptions) (super.sizeMultiplier(sizeMultiplier)));
    }

    public final BitmapRequestOptions withPlaceholder(int resourceId) {
        return ((BitmapRequestOptions) (super.placeholder(resourceId)));
    }

    public final BitmapRequestOptions withOverride(int width, int height) {
        // Sets a fixed pixel width and height for the decode in place of the size taken from the
        // target.
        return ((BitmapRequestOptions) (super.override(width, height)));
    }

    public final BitmapRequestOptions withPlaceholderDrawable(Drawable drawable) {
        return ((BitmapRequestOptions) (super.placeholder(drawable)));
    }

    public final BitmapRequestOptions withPriority(Priority priority) {
        return ((BitmapRequestOptions) (super.priority(priority)));
    }

    public final BitmapRequestOptions withFormat(DecodeFormat format) {
        // DiskGlideModule sets PREFER_ARGB_8888 as the default, and this call replaces it for one
        // request.
        return ((BitmapRequestOptions) (super.format(format)));
    }

    public final BitmapRequestOptions withSignature(Key key) {
        // Adds an extra cache key part. A BitmapRequest can be passed here because it implements
        // Key.
        return ((BitmapRequestOptions) (super.signature(key)));
    }

    public final <T> BitmapRequestOptions withOption(Option<T> option, T value) {
        // Typed wrapper over set. The raw set override below forwards here, so the type check
        // applies only to direct callers.
        return ((BitmapRequestOptions) (super.set(option, value)));
    }

    public final BitmapRequestOptions withTransform(Transformation<Bitmap> transform) {
        return ((BitmapRequestOptions) (super.transform(transform)));
    }

    public final BitmapRequestOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return ((BitmapRequestOptions) (super.diskCacheStrategy(strategy)));
    }

    public final BitmapRequestOptions withDownsample(DownsampleStrategy strategy) {
        return ((BitmapRequestOptions) (super.downsample(strategy)));
    }

    public final BitmapRequestOptions withApply(BaseRequestOptions<?> o) {
        // Merges another options object into this one. The apply override forwards here, so merges
        // made through either name return this type.
        return ((BitmapRequestOptions) (super.apply(o)));
    }

    public final BitmapRequestOptions withDecode(Class<?> resourceClass) {
        return ((BitmapRequestOptions) (super.decode(resourceClass)));
    }

    public final BitmapRequestOptions withUseAnimationPool(boolean useAnimationPool) {
        return ((BitmapRequestOptions) (super.useAnimationPool(useAnimationPool)));
    }

    @Override
    public RequestOptions apply(BaseRequestOptions<?> o) {
        return withApply(o);
    }

    @Override
    public RequestOptions autoClone() {
        // Routing through withAutoClone makes the autoClone call itself return this subclass.
        // After it, Glide applies each change to a copy.
        return withAutoClone();
    }

    public final BitmapRequestOptions withOptionalCenterCrop() {
        return ((BitmapRequestOptions) (super.optionalCenterCrop()));
    }

    public final BitmapRequestOptions withError(int resourceId) {
        return ((BitmapRequestOptions) (super.error(resourceId)));
    }

    public final BitmapRequestOptions withSkipMemoryCache(boolean skip) {
        // True bypasses Glide's memory cache for this load. The disk cache is controlled
        // separately by withDiskCacheStrategy.
        return ((BitmapRequestOptions) (super.skipMemoryCache(skip)));
    }

    public final BitmapRequestOptions withCenterCrop() {
        return ((BitmapRequestOptions) (super.centerCrop()));
    }

    public final BitmapRequestOptions withOverrideSize(int size) {
        // The single value is used for both width and height.
        return ((BitmapRequestOptions) (super.override(size)));
    }

    @Override
    public RequestOptions centerCrop() {
        // Calls withCenterCrop, which calls super.centerCrop, so this override does not recurse.
        return withCenterCrop();
    }

    public final BitmapRequestOptions withOptionalFitCenter() {
        return ((BitmapRequestOptions) (super.optionalFitCenter()));
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return withDecode(resourceClass);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions dontAnimate() {
        return withDontAnimate();
    }

    @Override
    public RequestOptions dontTransform() {
        return withDontTransform();
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    public final BitmapRequestOptions withOptionalCenterInside() {
        return ((BitmapRequestOptions) (super.optionalCenterInside()));
    }

    @Override
    public RequestOptions error(int resourceId) {
        return withError(resourceId);
    }

    public final BitmapRequestOptions withDontTransform() {
        // Clears transformations, so the decoded bitmap is used as it is.
        return ((BitmapRequestOptions) (super.dontTransform()));
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return withFormat(format);
    }

    public final BitmapRequestOptions withDontAnimate() {
        return ((BitmapRequestOptions) (super.dontAnimate()));
    }

    public final BitmapRequestOptions withLock() {
        // After lock, Glide rejects further changes to this object unless auto-clone is enabled,
        // so call it last in a chain.
        return ((BitmapRequestOptions) (super.lock()));
    }

    public final BitmapRequestOptions withAutoClone() {
        return ((BitmapRequestOptions) (super.autoClone()));
    }

    @Override
    public RequestOptions lock() {
        return withLock();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return withOptionalCenterCrop();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return withOptionalCenterInside();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return withOptionalFitCenter();
    }

    @Override
    public RequestOptions override(int size) {
        // Both override forms are overridden, so either call returns this type.
        return withOverrideSize(size);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withOverride(width, height);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return withPlaceholder(resourceId);
    }

    @Override
    public RequestOptions placeholder(Drawable drawable) {
        return withPlaceholderDrawable(drawable);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        // The raw types come from the superclass signature, and the unchecked value goes straight
        // to withOption.
        return withOption(option, value);
    }

    @Override
    public RequestOptions signature(Key key) {
        return withSignature(key);
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        // The raw Transformation is passed on unchecked as a Bitmap transformation.
        return withTransform(transformation);
    }

    @Override
    public RequestOptions useAnimationPool(boolean useAnimationPool) {
        return withUseAnimationPool(useAnimationPool);
    }
}
