/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.headless.AdobeImageExecutionException of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): the failure of a hi-res save.
 */
package com.adobe.creativesdk.aviary.internal.headless;

public class AdobeImageExecutionException extends Exception {
    public AdobeImageExecutionException(String message) {
        super(message);
    }
}
