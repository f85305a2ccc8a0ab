/*
 * Adds an application package name getter to the login properties, while its Builder adds nothing.
 */
package com.yandex.pass.api.internal;

import com.yandex.pass.api.PassportLoginProperties;

public interface PassportLoginPropertiesInternal extends PassportLoginProperties {

  interface Builder extends PassportLoginProperties.Builder {
  }

  String getApplicationPackageName();
}
