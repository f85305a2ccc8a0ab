/*
 * Empty command request; only its type tells it apart from others.
 */
package ru.yandex.blackwolf.photoslice;

import ru.yandex.blackwolf.service.CommandRequest;

public class ContinueBgPreviewLoadCommandRequest extends CommandRequest {}
