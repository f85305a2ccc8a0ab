/*
 * Extends Glide's RequestManager so that the builders it hands out are BitmapRequestBuilder
 * instances and its stored options are BitmapRequestOptions. as(Class) is overridden to construct
 * the subclass builder directly. The other overridden entry points (asBitmap, asDrawable,
 * downloadOnly, the load variants and applyDefaultRequestOptions) forward to public methods that
 * call the superclass and cast. Those casts hold only where the superclass builds its builders
 * through as(...). setRequestOptions wraps any plain options before storing them.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class BitmapRequestManager extends RequestManager {

  public BitmapRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  public BitmapRequestBuilder<Bitmap> asBitmapRequest() {
    // The cast requires the superclass asBitmap to have produced its builder through the
    // overridden as(...), since asType is the only place here that constructs one.
    return (BitmapRequestBuilder<Bitmap>) super.asBitmap();
  }

  public BitmapRequestBuilder<Drawable> loadUri(Uri uri) {
    return (BitmapRequestBuilder<Drawable>) super.load(uri);
  }

  public BitmapRequestBuilder<Drawable> loadFile(File file) {
    return (BitmapRequestBuilder<Drawable>) super.load(file);
  }

  public <ResourceType> BitmapRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
    // Passes this manager as the builder's request manager, together with the inherited glide and
    // context fields, so requests built here belong to this manager.
    return new BitmapRequestBuilder<>(glide, this, resourceClass, context);
  }

  public BitmapRequestBuilder<Drawable> loadInteger(Integer resourceId) {
    return (BitmapRequestBuilder<Drawable>) super.load(resourceId);
  }

  public BitmapRequestBuilder<Drawable> loadObject(Object model) {
    return (BitmapRequestBuilder<Drawable>) super.load(model);
  }

  public BitmapRequestBuilder<Drawable> loadString(String string) {
    return (BitmapRequestBuilder<Drawable>) super.load(string);
  }

  public BitmapRequestManager applyOptions(RequestOptions requestOptions) {
    // Calls the superclass method, not the override below, because the override forwards here and
    // would recurse.
    return (BitmapRequestManager) super.applyDefaultRequestOptions(requestOptions);
  }

  @Override
  public RequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
    return applyOptions(requestOptions);
  }

  @Override
  public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    return asType(resourceClass);
  }

  @Override
  public RequestBuilder<Bitmap> asBitmap() {
    return asBitmapRequest();
  }

  @Override
  public RequestBuilder<Drawable> asDrawable() {
    return asDrawableRequest();
  }

  public BitmapRequestBuilder<Drawable> asDrawableRequest() {
    return (BitmapRequestBuilder<Drawable>) super.asDrawable();
  }

  public BitmapRequestBuilder<File> asDownloadOnlyRequest() {
    return (BitmapRequestBuilder<File>) super.downloadOnly();
  }

  @Override
  public RequestBuilder<File> downloadOnly() {
    return asDownloadOnlyRequest();
  }

  @Override
  public RequestBuilder<Drawable> load(Uri uri) {
    return loadUri(uri);
  }

  @Override
  public RequestBuilder<Drawable> load(File file) {
    return loadFile(file);
  }

  @Override
  public RequestBuilder<Drawable> load(Integer resourceId) {
    return loadInteger(resourceId);
  }

  @Override
  public RequestBuilder<Drawable> load(Object model) {
    return loadObject(model);
  }

  @Override
  public RequestBuilder<Drawable> load(String string) {
    return loadString(string);
  }

  @Override
  protected void setRequestOptions(RequestOptions toSet) {
    // Options already of the subclass are stored as given. Anything else is first folded into a
    // new BitmapRequestOptions by withApply, so the superclass always receives that subclass type.
    if (toSet instanceof BitmapRequestOptions) {
      super.setRequestOptions(toSet);
      return;
    }
    super.setRequestOptions(new BitmapRequestOptions().withApply(toSet));
  }
}
