/*
 * Declares the injection entry points for the banner and onboarding screens. Each of the four
 * inject methods fills the fields of one fragment or activity. Each of the seven plus methods
 * takes a per-screen module, adapter or access object and returns an injector or component built
 * from it. The argument is the only input these methods take, so a caller must build it before
 * asking for that screen's injector.
 */
package ru.yandex.blackwolf.banner;

import ru.yandex.blackwolf.OnboardingActivity;
import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadBannerFragment;
import ru.yandex.blackwolf.banner.badge.BadgeBannerFragment;
import ru.yandex.blackwolf.banner.controller.BannerControllerFragment;
import ru.yandex.blackwolf.banner.notes.NotesBannerFragment;
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerFragment;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerFragment;
import ru.yandex.blackwolf.onboarding.albums.OnboardingAlbumsFragment;
import ru.yandex.blackwolf.onboarding.badge.OnboardingBadgeFragment;
import ru.yandex.blackwolf.onboarding.photounlim.OnboardingPhotounlimFragment;
import ru.yandex.blackwolf.onboarding.videounlim.OnboardingVideounlimFragment;

public interface BannerComponent
{
	void inject(BannerControllerFragment fragment);

	void inject(OnboardingActivity activity);

	void inject(OnboardingAlbumsFragment fragment);

	void inject(OnboardingVideounlimFragment fragment);

	/**
	 * Every plus overload has the same name, so Java chooses among them by the argument's static
	 * type. Passing a RouterModule picks this one, and passing a ParentControllerAccess of
	 * NotesBannerFragment picks the next.
	 */
	OnboardingPhotounlimFragment.Component plus(OnboardingPhotounlimFragment.RouterModule routerModule);

	NotesBannerFragment.NotesBannerInjector plus(NotesBannerFragment.ParentControllerAccess data);

	PhotoBannerFragment.PhotoBannerInjector plus(PhotoBannerFragment.ParentControllerAccess data);

	BadgeBannerFragment.BadgeBannerInjector plus(BadgeBannerFragment.BadgeBannerModule badgeBannerModule);

	SelectiveAutouploadBannerFragment.Injector2 plus(SelectiveAutouploadBannerFragment.AutouploadModule module);

	/**
	 * The odd pair is used as it stands: a BadgeRouterAdapter goes in and a BadgeFragmentListener
	 * comes out.
	 */
	OnboardingBadgeFragment.BadgeFragmentListener plus(OnboardingBadgeFragment.BadgeRouterAdapter adapter);

	PhotounlimBannerFragment.PhotounlimBannerInjector plus(PhotounlimBannerFragment.BannerComponentProvider data);
}
