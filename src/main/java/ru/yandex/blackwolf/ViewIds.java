/*
 * Collects view ids and styleable attribute arrays from the app's R into nested holder classes,
 * which callers reach by class name, as in ViewIds.Id.toolbar. Each field is assigned straight
 * from its R entry, so it always equals that entry and either one can be used. The class holds no
 * state and is never instantiated.
 */
package ru.yandex.blackwolf;

/**
 * The view ids and attribute sets that views, fragments and dialogs of several packages look up,
 * gathered from the app's R.
 */
public final class ViewIds {

    /**
     * Private, so the class serves only as a namespace for its nested holders.
     */
    private ViewIds() {
    }

    /**
     * View ids passed to findViewById. Each field has the same name as its R.id entry. Adding a
     * field therefore needs a resource id of that name first, or the assignment will not compile.
     */
    public static final class Id {
        public static final int action = R.id.action;
        public static final int addFileButton = R.id.addFileButton;
        public static final int attachesSeparator = R.id.attachesSeparator;
        public static final int attachesView = R.id.attachesView;
        public static final int bannerActionButton = R.id.bannerActionButton;
        public static final int bannerCloseButton = R.id.bannerCloseButton;
        public static final int bannerLogo = R.id.bannerLogo;
        public static final int bannerMsg = R.id.bannerMsg;
        public static final int bannerTitle = R.id.bannerTitle;
        public static final int btnClose = R.id.btnClose;
        public static final int btnLater = R.id.btnLater;
        public static final int btnRate = R.id.btnRate;
        public static final int btnSend = R.id.btnSend;
        public static final int checkRateAlertView = R.id.checkRateAlertView;
        public static final int close = R.id.close;
        public static final int description = R.id.description;
        public static final int emailInput = R.id.emailInput;
        public static final int emailInputWrapper = R.id.emailInputWrapper;
        public static final int emailTextView = R.id.emailTextView;
        public static final int enableLocalExperiments = R.id.enableLocalExperiments;
        public static final int experimentsContainer = R.id.experimentsContainer;
        public static final int feedback_form = R.id.feedback_form;
        public static final int image = R.id.image;
        public static final int messageInput = R.id.messageInput;
        public static final int name = R.id.name;
        public static final int progress = R.id.progress;
        public static final int recycler = R.id.recycler;
        public static final int remove = R.id.remove;
        public static final int scrollContainer = R.id.scrollContainer;
        public static final int size = R.id.size;
        public static final int smartRateStars = R.id.smartRateStars;
        public static final int subjectTextView = R.id.subjectTextView;
        public static final int switcher = R.id.switcher;
        public static final int textFeedback = R.id.textFeedback;
        public static final int thumbnail = R.id.thumbnail;
        public static final int title = R.id.title;
        public static final int toolbar = R.id.toolbar;
        public static final int videoCover = R.id.videoCover;
    }

    /**
     * Java names are case-sensitive, so this class and Styleable below are two separate holders. A
     * caller must spell the case exactly to reach each array.
     */
    public static final class styleable {
        /** Indexes: 0 the scrolling content, 1 the promo panel, 2 the tab strip (view ids). */
        public static final int[] TabsCoordinatorLayout = R.styleable.TabsCoordinatorLayout;
    }

    public static final class Styleable {
        /** Indexes: 1 background, 2 clear name, 3 text appearance. */
        public static final int[] FileSquareViewNamePanel = R.styleable.FileSquareViewNamePanel;
    }

    /**
     * Each array here is the same object as its R.styleable entry, not a copy. The index comments
     * give positions within that array, used when attribute values are read from a TypedArray
     * built from it.
     */
    public static final class SettingSectionStyleable {
        /** Indexes: 0 extra bottom margin, 1 side margin, 2 name panel style. */
        public static final int[] FileSquareView = R.styleable.FileSquareView;
        /** Indexes: 0 placeholder image, 1 margin. */
        public static final int[] ProgressImageView = R.styleable.ProgressImageView;
        /** Index 0: the section title. */
        public static final int[] SettingSectionView = R.styleable.SettingSectionView;
    }
}
