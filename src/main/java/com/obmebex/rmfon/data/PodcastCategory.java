package com.obmebex.rmfon.data;

import com.obmebex.rmfon.retrofit.model.Podcast;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of podcasts. A list given to the constructor is kept, not copied, so later
 * changes to it show in the category.
 */
public class PodcastCategory {
    public String name;
    public String message;
    private List<Podcast> _podcasts;

    public PodcastCategory(String name) {
        this(name, new ArrayList<Podcast>());
    }

    public PodcastCategory(String name, List<Podcast> podcasts) {
        this.name = name;
        _podcasts = podcasts;
    }

    /**
     * Names compare ignoring case; null when none matches.
     */
    public static PodcastCategory getCategoryByName(List<PodcastCategory> categories, String name) {
        for (PodcastCategory category : categories) {
            if (category.name.equalsIgnoreCase(name)) {
                return category;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public List<Podcast> getPodcasts() {
        return _podcasts;
    }

    public void addPodcast(Podcast podcast) {
        _podcasts.add(podcast);
    }

    public void addAllPodcast(List<Podcast> podcasts) {
        _podcasts.addAll(podcasts);
    }
}
