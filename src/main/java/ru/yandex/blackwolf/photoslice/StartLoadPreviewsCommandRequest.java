/*
 * Adds nothing to CommandRequest; only its type distinguishes this request.
 */
package ru.yandex.blackwolf.photoslice;

import ru.yandex.blackwolf.service.CommandRequest;

public class StartLoadPreviewsCommandRequest extends CommandRequest {
}
