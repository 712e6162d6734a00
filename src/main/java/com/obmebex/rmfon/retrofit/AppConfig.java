package com.obmebex.rmfon.retrofit;

/**
 * Both values stay empty strings unless the loaded JSON sets them.
 */
public class AppConfig {
    /**
     * adres url do domyślnej graficki newsa
     */
    String defaultNews = "";

    String defaultCover = "";

    public String getDefaultCover() {
        return defaultCover;
    }

    public String getDefaultNews() {
        return defaultNews;
    }
}
