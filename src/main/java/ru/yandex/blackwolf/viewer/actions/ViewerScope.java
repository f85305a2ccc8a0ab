/*
 * Declares no members, so implementing it adds no methods.
 */
package ru.yandex.blackwolf.viewer.actions;

public interface ViewerScope {

}
