/*
 * Immutable value holding four int ids for a banner: title, message, button text and logo image.
 * Equality and hashing depend only on those four values.
 */
package ru.yandex.blackwolf.banner;

public final class BannerViewResources
{
	private final int title;
	private final int message;
	private final int btnText;
	private final int logoImage;

	public BannerViewResources(int title, int message, int btnText, int logoImage)
	{
		this.title = title;
		this.message = message;
		this.btnText = btnText;
		this.logoImage = logoImage;
	}

	public final int getTitle()
	{
		return title;
	}

	public final int getMessage()
	{
		return message;
	}

	public final int getBtnText()
	{
		return btnText;
	}

	public final int getLogoImage()
	{
		return logoImage;
	}

	@Override
	public boolean equals(Object other)
	{
		// A reference to the same object is equal at once. A null or a non-BannerViewResources
		// fails the instanceof check and returns false.
		if (this != other)
		{
			if (other instanceof BannerViewResources)
			{
				BannerViewResources bannerViewResources = (BannerViewResources)other;
				boolean equal =
						((title == bannerViewResources.title)
								&& (message == bannerViewResources.message)
								&& (btnText == bannerViewResources.btnText)
								&& (logoImage == bannerViewResources.logoImage));
				if (equal)
				{
					return true;
				}
			}

			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Example: ids 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810. Large resource ids overflow
		// and wrap silently, which is harmless for a hash.
		return (((title * 31 + message) * 31 + btnText) * 31 + logoImage);
	}

	@Override
	public String toString()
	{
		return ("BannerViewResources(title=" + title + ", message=" + message + ", btnText=" + btnText + ", logoImage=" + logoImage + ")");
	}
}
