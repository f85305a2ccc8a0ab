/*
 * Supplies a Glide instance by reading the context provider and passing the context to the cache
 * module. It fails fast if the module returns null. get() delegates to provide(), which takes that
 * same path on each call.
 */
package ru.yandex.blackwolf.asyncbitmap;

import android.content.Context;

import com.bumptech.glide.Glide;

import javax.inject.Provider;

public final class GlideFactory implements dagger.internal.Factory<Glide> {
   private  CacheModule component;

   private  Provider<Context> contextProvider;

   public GlideFactory(CacheModule component, Provider<Context> contextProvider) {
      this.component = component;
      this.contextProvider = contextProvider;
   }

   public Glide provide() {
      return provideGlideFrom(component, contextProvider);
   }

   @Override
   public Glide get() {
      return provide();
   }

   public static Glide provideGlide(CacheModule instance, Context context) {
      // Throws NullPointerException with this message when the module returns null.
      return dagger.internal.Preconditions.checkNotNull(instance.provideGlide(context), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static Glide provideGlideFrom(CacheModule instance, Provider<Context> contextProvider) {
      return provideGlide(instance, contextProvider.get());
   }
}
