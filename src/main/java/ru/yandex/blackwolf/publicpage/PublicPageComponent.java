/*
 * Declares the injection targets for the public-page screen: the activity and both download
 * actions get their fields through this component.
 */
package ru.yandex.blackwolf.publicpage;

import ru.yandex.blackwolf.publicpage.action.DownloadAndOpenPublicFileAction;
import ru.yandex.blackwolf.publicpage.action.DownloadPublicFilesAction;

public interface PublicPageComponent {
    void inject(PublicPageActivity activity);

    void inject(DownloadAndOpenPublicFileAction action);

    void inject(DownloadPublicFilesAction action);
}
