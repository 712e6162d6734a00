/*
 * Shared click routing for podcast episode lists. Subclasses must set _podcast, and the clicked
 * object must be an Episode; the two codes open either its menu or the player.
 */
package com.obmebex.rmfon.fragments.podcasts;

import com.obmebex.rmfon.activities.IRmfClickListener;
import com.obmebex.rmfon.fragments.BaseRmfonFragment;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;

public abstract  class PodcastsListFragmentBase extends BaseRmfonFragment implements IRmfClickListener {

    protected Podcast _podcast;

    @Override
    public void clickElement(int type, Object object) {

        if (_navigationActivity==null)
            return;

        // 6: episode clicked, 5: play episode
        if (type == 6) {
            // The menu gets the episode's id, while the player gets its guid and has autoplay on.
            _navigationActivity.showEpisodeMenu(_podcast.getId(), ((Episode) object).getId());
        } else if (type == 5) {
            _navigationActivity.showPodcastPlayer(_podcast.getId(), ((Episode) object).getGuid(),true);
        }
    }
}
