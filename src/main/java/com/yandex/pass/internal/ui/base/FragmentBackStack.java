/*
 * Keeps an activity's screen history as a list of entries, newest last. push and pop change the
 * list and then notify every listener, which is how the owner learns to show the new top;
 * resolveCurrent gives that top entry's fragment, tag and enter/exit animations. saveState and
 * restoreState move the whole list through the instance state as Parcelables. A restored entry has
 * no fragment object until resolveCurrent builds one.
 */
package com.yandex.pass.internal.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yandex.pass.auth.ui.BackStackEntryCreator;
import com.yandex.pass.auth.ui.FragmentScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a FragmentStackActivity has shown: each pushed screen's fragment is kept by class,
 * tag and arguments, so the stack survives recreation through the saved instance state.
 */
public class FragmentBackStack {

    public interface Listener {
        void onBackStackChanged(FragmentBackStack backStack);
    }

    /**
     * The last element is the top screen. The list is public and mutable, so a change made from
     * outside does not notify listeners.
     */
    public final ArrayList<BackStackEntry> entries = new ArrayList<>();
    public final List<Listener> listeners = new ArrayList<>();

    /**
     * Example: with [A, B], where B was pushed with addToStack false, pushing C gives [A, C]; had
     * B been added to the stack, the result would be [A, B, C]. Listeners are told once, after the
     * list is updated.
     */
    public void push(FragmentScreen screen) {
        // The pop-back marker carries no fragment: it leaves the current screen.
        if (screen.hasNoFragment()) {
            pop();
            return;
        }
        // A screen not added to the stack is replaced by the next one.
        if (!entries.isEmpty() && !entries.get(entries.size() - 1).addToStack) {
            entries.remove(entries.size() - 1);
        }
        Fragment fragment = screen.createFragment();
        // The fragment's own arguments are kept, so arguments the screen set while creating it
        // survive recreation.
        entries.add(new BackStackEntry(screen.getName(), fragment.getClass().getName(), fragment.getArguments(),
                screen.isAddToStack(), screen.getAnimation(), fragment));
        notifyListeners();
    }

    /**
     * Listeners are notified even when the stack was already empty.
     */
    public void pop() {
        if (!entries.isEmpty()) {
            entries.remove(entries.size() - 1);
        }
        notifyListeners();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * Returns null on an empty stack. Repeated calls return the same fragment object, because a
     * rebuilt fragment is stored back into its entry.
     */
    public ActiveFragment resolveCurrent(Context context, FragmentManager fragmentManager) {
        if (entries.isEmpty()) {
            return null;
        }
        BackStackEntry entry = entries.get(entries.size() - 1);
        if (entry.fragment == null) {
            // Restored entries rebuild their fragment from class name and arguments.
            entry.fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), entry.className);
            entry.fragment.setArguments(entry.arguments);
        }
        return new ActiveFragment(entry.fragment, entry.tag, animationsOf(entry.animation));
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Only tag, class name, arguments, stack flag and transition are parcelled; the fragment
     * object is not.
     */
    public void saveState(Bundle outState) {
        outState.putParcelableArrayList("fragment_back_stack", entries);
    }

    /**
     * Replaces the whole list instead of appending to it. With no list saved under the key, the
     * current entries stay. Listeners are not notified.
     */
    public void restoreState(Bundle savedInstanceState) {
        ArrayList<BackStackEntry> saved = savedInstanceState.getParcelableArrayList("fragment_back_stack");
        if (saved != null) {
            entries.clear();
            entries.addAll(saved);
        }
    }

    private void notifyListeners() {
        // A copy, since a listener may remove itself while being called.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onBackStackChanged(this);
        }
    }

    /**
     * Returns the enter and then the exit animation id; any other transition gets 0, 0, which
     * means no animation.
     */
    private static int[] animationsOf(FragmentScreen.Transition transition) {
        switch (transition) {
            case SLIDE:
                return new int[]{android.R.anim.slide_in_left, android.R.anim.slide_out_right};
            case DIALOG:
                return new int[]{android.R.anim.fade_in, android.R.anim.fade_out};
            default:
                return new int[]{0, 0};
        }
    }

    public static class ActiveFragment {
        public final Fragment fragment;
        public final String tag;
        public final int[] animations;

        public ActiveFragment(Fragment fragment, String tag, int[] animations) {
            this.fragment = fragment;
            this.tag = tag;
            this.animations = animations;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getTag() {
            return tag;
        }

        public int[] getAnimations() {
            return animations;
        }
    }

    public static class BackStackEntry implements Parcelable {
        /**
         * The Parcel constructor reads fields in the order writeToParcel writes them, so a change
         * to one needs the same change in the other.
         */
        public static final Parcelable.Creator<BackStackEntry> CREATOR = new BackStackEntryCreator();

        public final String tag;
        public final String className;
        public final Bundle arguments;
        public final boolean addToStack;
        public final FragmentScreen.Transition animation;
        /**
         * Not parcelled: null after a restore until resolveCurrent creates it.
         */
        public Fragment fragment;

        public BackStackEntry(String tag, String className, Bundle arguments, boolean addToStack,
                              FragmentScreen.Transition animation, Fragment fragment) {
            this.tag = tag;
            this.className = className;
            this.arguments = arguments;
            this.addToStack = addToStack;
            this.animation = animation;
            this.fragment = fragment;
        }

        public BackStackEntry(Parcel source) {
            this(source.readString(), source.readString(), source.readBundle(BackStackEntry.class.getClassLoader()),
                    source.readInt() != 0, FragmentScreen.Transition.values()[source.readInt()], null);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(className);
            dest.writeBundle(arguments);
            dest.writeInt(addToStack ? 1 : 0);
            dest.writeInt(animation.ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
