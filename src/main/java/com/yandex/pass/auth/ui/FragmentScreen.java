/*
 * Describes one screen for a fragment back stack: a factory that creates the fragment on demand, a
 * name, whether the screen goes on the stack, a transition, and an optional parent that can be set
 * once.
 */
package com.yandex.pass.auth.ui;

import androidx.fragment.app.Fragment;

import java.util.concurrent.Callable;

public class FragmentScreen {
    public final Callable<Fragment> fragmentFactory;
    public final Transition animation;
    public final String name;
    public final boolean addToStack;
    public FragmentScreen parent;

    public FragmentScreen(Callable<Fragment> fragmentFactory, String name, boolean addToStack) {
        // Defaults to the SLIDE transition.
        this(fragmentFactory, name, addToStack, Transition.SLIDE);
    }

    public FragmentScreen(Callable<Fragment> fragmentFactory, String name, boolean addToStack, Transition animation) {
        this.fragmentFactory = fragmentFactory;
        this.name = name;
        this.addToStack = addToStack;
        this.animation = animation;
    }

    public static FragmentScreen popBack() {
        // Marker screen with no factory: hasNoFragment reports true for it, and createFragment on
        // it throws IllegalStateException.
        return new FragmentScreen(null, "pop_back", false);
    }

    public Fragment createFragment() {
        try {
            // Any exception from the factory is rethrown wrapped in IllegalStateException, so
            // callers handle no checked exceptions.
            return fragmentFactory.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public FragmentScreen withParent(FragmentScreen parent) {
        // The parent can be set only once. Returning this allows chained construction.
        if (this.parent != null) throw new IllegalStateException("Overriding parent not supported");
        this.parent = parent;
        return this;
    }

    public Transition getAnimation() {
        return animation;
    }

    public FragmentScreen getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public boolean isAddToStack() {
        return addToStack;
    }

    public boolean hasNoFragment(){
        return fragmentFactory == null;
    }

    public enum Transition {
        SLIDE,
        DIALOG,
        NONE
    }
}
