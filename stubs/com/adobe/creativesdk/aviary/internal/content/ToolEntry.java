/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.content.ToolEntry of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): the editor tool a menu event names.
 */
package com.adobe.creativesdk.aviary.internal.content;

public final class ToolEntry {
    public final String name;

    public ToolEntry(String name) {
        this.name = name;
    }
}
