/*
 * Holds one weather entry of the home informers response, with id "weather", and derives its icon
 * URL once, at construction, from the image name.
 */
package ru.yandex.searchlib.informers.main;

public class WeatherInformerResponse extends MainInformerResponse {

    private final Temperature temperature;

    private final String imageUrl;

    private final String description;

    private final String iconUrl;

    private final String summary;

    private final Integer feelsLike;

    public WeatherInformerResponse(final Temperature temperature, final String imageUrl,
                                   final String description, final String summary,
                                   final Integer feelsLike, final long timestamp) {
        super(timestamp);
        this.temperature = temperature;
        this.imageUrl = imageUrl;
        this.description = description;
        this.summary = summary;
        this.feelsLike = feelsLike;
        // The icon URL is built from the image name
        this.iconUrl = WeatherIconMapper.getIconUrl(this.imageUrl);
    }

    @Override
    public boolean isValid() {
        // Valid only when the temperature text is not the empty string and an icon URL was
        // derived, which needs a non-empty image name; a null text passes this check, but a null
        // temperature object throws.
        return !"".equals(temperature.getText()) && iconUrl != null;
    }

    @Override
    public String getInformerId() {
        // Matches the key WeatherImagesRetriever uses to look this entry up in
        // MainInformersResponse.
        return "weather";
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getFeelsLike() {
        return feelsLike;
    }
}
