/*
 * Callback that receives each submitted CommandRequest; JobStarter implements it.
 */
package ru.yandex.blackwolf.service;

public interface RequestListener {

  void onRequest(CommandRequest request);

}
