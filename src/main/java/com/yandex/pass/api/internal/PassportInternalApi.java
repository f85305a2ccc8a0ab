/*
 * Marker interface that extends PassportApi and declares no members of its own.
 */
package com.yandex.pass.api.internal;

import com.yandex.pass.api.PassportApi;

public interface PassportInternalApi extends PassportApi {

}
