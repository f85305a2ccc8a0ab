package com.yandex.pass.api;

/**
 * The window animations a host app asks for when the sign-in screens open and close.
 */
public class PassportAnimationTheme {
    public final int openEnterAnimation;
    public final int openExitAnimation;
    public final int closeEnterAnimation;
    public final int closeExitAnimation;

    public PassportAnimationTheme(int openEnterAnimation, int openExitAnimation, int closeEnterAnimation, int closeExitAnimation) {
        this.openEnterAnimation = openEnterAnimation;
        this.openExitAnimation = openExitAnimation;
        this.closeEnterAnimation = closeEnterAnimation;
        this.closeExitAnimation = closeExitAnimation;
    }
}
