/*
 * Empty class with no fields or methods; it carries no behavior.
 */
package com.yandex.pass.auth.common.router;

public class LoginPlaceholder {
}
