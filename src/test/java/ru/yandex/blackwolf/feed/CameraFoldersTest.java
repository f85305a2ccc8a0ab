/*
 * Checks CameraFolders.isCameraFolder: a path matches only at or below one of the known camera
 * folders directly under /disk, names are compared case-sensitively, and null gives false.
 */
package ru.yandex.blackwolf.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CameraFoldersTest {

    @Test
    public void pathsInsideCameraUploadFoldersMatch() {
        assertTrue(CameraFolders.isCameraFolder("/disk/Camera Uploads/2019/IMG_1.jpg"));
        // The second folder name is written as Unicode escapes; the folder itself matches, not
        // only the paths inside it.
        assertTrue(CameraFolders.isCameraFolder("/disk/\u0424\u043e\u0442\u043e\u043a\u0430\u043c\u0435\u0440\u0430"));
    }

    @Test
    public void otherPathsAndNullDoNotMatch() {
        // The same name one level deeper does not match, and neither does a different letter case.
        assertFalse(CameraFolders.isCameraFolder("/disk/Documents/Camera Uploads"));
        assertFalse(CameraFolders.isCameraFolder("/disk/camera uploads/IMG_1.jpg"));
        assertFalse(CameraFolders.isCameraFolder(null));
    }
}
