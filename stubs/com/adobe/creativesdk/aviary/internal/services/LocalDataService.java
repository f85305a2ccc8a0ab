/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.services.LocalDataService of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): holds where the edited image goes.
 */
package com.adobe.creativesdk.aviary.internal.services;

import android.net.Uri;

public class LocalDataService {
    private Uri destImageUri;

    public void setDestImageUri(Uri uri) {
        destImageUri = uri;
    }

    public Uri getDestImageUri() {
        return destImageUri;
    }
}
