/*
 * Extends Glide's RequestBuilder so that chained calls keep returning this subclass. Each
 * overridden builder method (the load variants, apply, error, listener and thumbnail) forwards to
 * a public method of its own name. That method calls the superclass version and casts the result
 * to BitmapRequestBuilder. The forwarding methods call super explicitly rather than the overrides,
 * because the overrides call them and would otherwise recurse. The casts hold only while the
 * superclass returns this builder or a copy of the same runtime type. Download-only requests are
 * built by asFile, which copies this builder into a File-typed one.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class BitmapRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Copy constructor that asFile uses to carry this builder's state into a builder with another
   * transcode type.
   */
  BitmapRequestBuilder(Class<TranscodeType> transcodeClass,
                       RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Constructor for a fresh builder; BitmapRequestManager.asType uses it, so builders made through
   * the manager's as(...) are of this subclass.
   */
  BitmapRequestBuilder(Glide glide, RequestManager requestManager,
                       Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  protected BitmapRequestBuilder<File> asFile() {
    // The copy then gets the inherited DOWNLOAD_ONLY_OPTIONS applied on top of the settings copied
    // from this builder.
    return new BitmapRequestBuilder<>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
  }

  public BitmapRequestBuilder<TranscodeType> loadUri(Uri uri) {
    return (BitmapRequestBuilder<TranscodeType>) super.load(uri);
  }

  public BitmapRequestBuilder<TranscodeType> errorWith(RequestBuilder<TranscodeType> errorBuilder) {
    return (BitmapRequestBuilder<TranscodeType>) super.error(errorBuilder);
  }

  public BitmapRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> requestOptions) {
    return (BitmapRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  public BitmapRequestBuilder<TranscodeType>
  setListener(RequestListener<TranscodeType> requestListener) {
    return (BitmapRequestBuilder<TranscodeType>) super.listener(requestListener);
  }

  public BitmapRequestBuilder<TranscodeType> loadFile(File file) {
    return (BitmapRequestBuilder<TranscodeType>) super.load(file);
  }

  public BitmapRequestBuilder<TranscodeType> loadInteger(Integer resourceId) {
    return (BitmapRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  public BitmapRequestBuilder<TranscodeType> loadObject(Object model) {
    return (BitmapRequestBuilder<TranscodeType>) super.load(model);
  }

  public BitmapRequestBuilder<TranscodeType> loadString(String string) {
    return (BitmapRequestBuilder<TranscodeType>) super.load(string);
  }

  @Override
  public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    // Routes the base apply through applyOptions, so a caller holding a plain RequestBuilder
    // reference still gets the subclass back.
    return applyOptions(requestOptions);
  }

  @Override
  public BitmapRequestBuilder<TranscodeType> clone() {
    return (BitmapRequestBuilder<TranscodeType>) super.clone();
  }

  public BitmapRequestBuilder<TranscodeType>
  thumbnailWith(RequestBuilder<TranscodeType> thumbnailRequest) {
    return (BitmapRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  @Override
  public RequestBuilder<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
    return errorWith(errorBuilder);
  }

  /**
   * Overridden so that the download-only variant the superclass asks for is also built as this
   * subclass.
   */
  @Override
  protected RequestBuilder<File> getDownloadOnlyRequest() {
    return asFile();
  }

  @Override
  public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
    return setListener(requestListener);
  }

  @Override
  public RequestBuilder<TranscodeType> load(Uri uri) {
    return loadUri(uri);
  }

  @Override
  public RequestBuilder<TranscodeType> load(File file) {
    return loadFile(file);
  }

  @Override
  public RequestBuilder<TranscodeType> load(Integer resourceId) {
    return loadInteger(resourceId);
  }

  @Override
  public RequestBuilder<TranscodeType> load(Object model) {
    return loadObject(model);
  }

  @Override
  public RequestBuilder<TranscodeType> load(String string) {
    return loadString(string);
  }

  @Override
  public RequestBuilder<TranscodeType>
  thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
    return thumbnailWith(thumbnailRequest);
  }
}
