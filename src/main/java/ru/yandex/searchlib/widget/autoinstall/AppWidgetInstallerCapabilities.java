/*
 * Packs an installer's feature set into one int bit mask and answers whether all requested bits
 * are set. Each feature has a base bit and an extension-API-required bit that is set only
 * alongside its base. The six-argument constructor leaves every extension bit clear.
 */
package ru.yandex.searchlib.widget.autoinstall;

final class AppWidgetInstallerCapabilities {
    AppWidgetInstallerCapabilities(boolean installable, boolean screenSupported,
                                   boolean positionSupported, boolean sizeSupported,
                                   boolean suppliesInstallCheck, boolean instantInstall) {
        this(installable, false, screenSupported, false, positionSupported, false, sizeSupported,
                false, suppliesInstallCheck, instantInstall);
    }

    AppWidgetInstallerCapabilities(boolean installable, boolean extensionApiRequired,
                                   boolean screenSupported, boolean screenExtensionApiRequired,
                                   boolean positionSupported, boolean positionExtensionApiRequired,
                                   boolean sizeSupported, boolean sizeExtensionApiRequired,
                                   boolean suppliesInstallCheck, boolean instantInstall) {
        // The nested conditionals keep an extension bit off whenever its base feature is off; e.g.
        // screenSupported=true with screenExtensionApiRequired=true adds 4 | 8 = 12, while
        // screenSupported=false adds 0 regardless.
        final int flags =
                (installable ? CAPABILITY_INSTALLABLE | (extensionApiRequired ? CAPABILITY_EXTENSION_API_REQUIRED : 0) : 0) |
                        (screenSupported ? CAPABILITY_SCREEN | (screenExtensionApiRequired ? CAPABILITY_SCREEN_EXTENSION_API_REQUIRED : 0) : 0) |
                        (positionSupported ? CAPABILITY_POSITION | (positionExtensionApiRequired ? CAPABILITY_POSITION_EXTENSION_API_REQUIRED : 0) : 0) |
                        (sizeSupported ? CAPABILITY_SIZE | (sizeExtensionApiRequired ? CAPABILITY_SIZE_EXTENSION_API_REQUIRED : 0) : 0) |
                        (suppliesInstallCheck ? CAPABILITY_SUPPLIES_INSTALL_CHECK : 0) |
                        (instantInstall ? CAPABILITY_INSTANT_INSTALL : 0);

        this.flags = flags;
    }

    /**
     * True only when every bit of the mask is present, so hasFlags(0) is always true; with flags
     * 261, hasFlags(1 | 4) is true but hasFlags(1 | 512) is false.
     */
    final boolean hasFlags(int flags) {
        return (this.flags & flags) == flags;
    }

    // Constants.
    static final int CAPABILITY_INSTALLABLE = 1;
    static final int CAPABILITY_EXTENSION_API_REQUIRED = 1 << 1;

    static final int CAPABILITY_SCREEN = 1 << 2;
    static final int CAPABILITY_SCREEN_EXTENSION_API_REQUIRED = 1 << 3;

    static final int CAPABILITY_POSITION = 1 << 4;
    static final int CAPABILITY_POSITION_EXTENSION_API_REQUIRED = 1 << 5;

    static final int CAPABILITY_SIZE = 1 << 6;
    static final int CAPABILITY_SIZE_EXTENSION_API_REQUIRED = 1 << 7;

    static final int CAPABILITY_SUPPLIES_INSTALL_CHECK = 1 << 8;
    static final int CAPABILITY_INSTANT_INSTALL = 1 << 9;

    // Fields.
    private final int flags;
}
