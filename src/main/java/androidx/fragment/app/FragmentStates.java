package androidx.fragment.app;

/**
 * Reaches FragmentManagerImpl.noteStateNotSaved, which the library keeps package-private.
 */
public final class FragmentStates {

    private FragmentStates() {
    }

    /** Lets transactions be committed again after the state was saved (e.g. on a new intent). */
    public static void noteStateNotSaved(FragmentManager fragmentManager) {
        ((FragmentManagerImpl) fragmentManager).noteStateNotSaved();
    }
}
