/*
 * Builds and keeps an in-memory podcast model that merges a server catalogue with per-episode and
 * per-podcast state stored in Room. load() fetches the catalogue synchronously, then
 * createCategories() fills the category list and the subscribed list, and createMyPodcast() builds
 * three pseudo-podcasts (new, recently listened, downloaded) from that result. In offline mode the
 * constructor builds only the downloaded pseudo-podcast from database rows. The public mutators
 * run their work on the io scheduler, change the shared model objects, write them back with an
 * insert-or-update by id, and post EventBus events on the main thread. The getters hand out the
 * same list instances these background actions change.
 */
package com.obmebex.rmfon.datacenter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.obmebex.rmfon.data.PodcastCategory;
import com.obmebex.rmfon.events.PodcastCenterEvent;
import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.helpers.FirebaseHelper;
import com.obmebex.rmfon.retrofit.RmfonRetrofit;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.retrofit.model.Podcasts;
import com.obmebex.rmfon.room.AppDatabase;
import com.peldalin.R;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class PodcastsCenter {

    /**
     * Set once in the constructor; it makes findEpisodeById search only the downloaded
     * pseudo-podcast and keeps setAsListenedEpisode away from the recently-listened list.
     */
    private boolean _offline;
    private Context _context;
    private AppDatabase _database;
    /**
     * Null until load() gets a response body; getPodcastById and isNeedLoad check for that,
     * findEpisodeById in online mode does not.
     */
    private Podcasts _podcasts;
    /**
     * Pseudo-podcasts by position: online the order is new (0), recently listened (1), downloaded
     * (2); offline it holds only the downloaded one at 0. addToListened depends on index 1.
     */
    private List<Podcast> _myPodcasts = new ArrayList<>();
    /**
     * After createCategories: index 0 is the subscribed category, 1 the all-podcasts category,
     * then server categories in first-seen order.
     */
    private List<PodcastCategory> _categories = new ArrayList<>();
    /**
     * Filled by checkSubscribed during loading and by subscribePodcast; the same list object is
     * passed to the subscribed category.
     */
    private List<Podcast> _subscribedPodcasts;

    public PodcastsCenter(Context context) {
        this(context, false);
    }

    /**
     * Offline construction queries the database on the calling thread to build the downloaded
     * pseudo-podcast right away.
     */
    public PodcastsCenter(Context context, boolean offline) {
        _context = context;
        _database = AppDatabase.getInstance(context);
        _subscribedPodcasts = new ArrayList<>();
        _offline = offline;

        if (offline) {
            createOfflineCategory();
        }
    }

    /**
     * Database episodes carry no podcast object, so each gets a minimal Podcast built from the
     * saved podcast name and cover. The cover path is the downloaded file's directory plus the
     * saved cover name, e.g. file /d/Download/abc.mp3 with cover abc.jpg gives
     * /d/Download/abc.jpg, matching how downloadEpisode names both files.
     */
    private void createOfflineCategory() {
        Podcast category = new Podcast(
                _context.getString(R.string.podcast_category_downloaded),
                true,
                _context.getString(R.string.podcast_category_downloaded_message),
                "podcast-category-downloaded-android-app_91909");
        _myPodcasts.add(category);
        List<Episode> allEpisodes = _database.episodesDao().geDownloadedEpisodes();
        for (Episode e : allEpisodes) {
            Podcast podcast = new Podcast(e.getDownloadPodcastName(), true, "", "");
            File file = new File(e.getDownloadedFile());
            podcast.setImg(file.getParent() + "/" + e.getDownloadedCover());
            e.setPodcast(podcast);
        }
        category.getEpisodes().addAll(allEpisodes);
    }

    /**
     * Runs the request synchronously, so it must not be called on the main thread. On IOException,
     * or an error status with no body, nothing is built and isNeedLoad stays true.
     */
    public void load() {
        Call<Podcasts> call = ServiceGenerator.createService(RmfonRetrofit.class).loadPodcasts();
        try {
            Response<Podcasts> response = call.execute();
            _podcasts = response.body();
            // Categories must be built before createMyPodcast, which reads the subscribed list
            // filled during createCategories. Both builders append to lists that nothing in this
            // class clears.
            if (_podcasts != null) {
                createCategories();
                createMyPodcast();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each server podcast: apply stored subscription, add it to every category it names
     * (creating the category on first sight), copy stored episode state onto its episodes and link
     * each episode back to the podcast. The two fixed categories are inserted at the front
     * afterwards.
     */
    private void createCategories() {
        List<Podcast> subscribed = _database.podcastDao().getAllSubscribedPodcasts();
        for (Podcast p : _podcasts.getPodcasts()) {
            // Also appends to the subscribed list, so its order follows the server order.
            checkSubscribed(subscribed, p);
            for (String category : p.getCategories()) {
                PodcastCategory cat = PodcastCategory.getCategoryByName(_categories, category);
                if (cat == null) {
                    cat = new PodcastCategory(category);
                    _categories.add(cat);
                }
                cat.addPodcast(p);
            }

            // A podcast with a null episode list is skipped here.
            if (p.getEpisodes() != null) {
                for (Episode e : p.getEpisodes()) {
                    setEpisodeDataFromDb(e);
                    e.setPodcast(p);
                }
            }
        }

        //subscribed podcast
        PodcastCategory subscribedCategory = new PodcastCategory("Subskrybowane", _subscribedPodcasts);
        subscribedCategory.message = _context.getString(R.string.podcast_subscriptioin_empty);
        // Inserting at 0 and then at 1 shifts the server categories back, e.g. [News, Music]
        // becomes [Subscribed, Wszystkie, News, Music]. Name lookups are case-insensitive against
        // these literal names.
        _categories.add(0, subscribedCategory);

        //all podcasts
        PodcastCategory all = new PodcastCategory("Wszystkie");
        // Sorting a copy leaves the server list, which getPodcastById and findEpisodeById scan, in
        // its original order.
        List<Podcast> pod = new ArrayList<>(_podcasts.getPodcasts());
        Collections.sort(pod, new Comparator<Podcast>() {
            @Override
            public int compare(Podcast t1, Podcast t2) {
                // Case-insensitive title order, e.g. "abc" before "Bcd".
                return t1.getTitle().compareToIgnoreCase(t2.getTitle());
            }
        });
        all.addAllPodcast(pod);
        _categories.add(1, all);
    }

    /**
     * Linear, case-insensitive, first match wins; null when absent or before any category exists.
     */
    public PodcastCategory findCategoryByName(String name) {
        for (PodcastCategory c : _categories) {
            if (c.name.equalsIgnoreCase(name)) {
                return c;
            }
        }

        return null;
    }

    /**
     * Same order and matching as findCategoryByName; -1 when no name matches.
     */
    public int getCategoryIndex(String name) {
        for (int i = 0; i < _categories.size(); i++) {
            if (_categories.get(i).name.equalsIgnoreCase(name))
                return i;
        }

        return -1;
    }

    /**
     * Server podcasts are searched before the pseudo-podcasts, so the fixed pseudo-podcast ids
     * still resolve offline or before load. Ids compare case-insensitively.
     */
    public Podcast getPodcastById(String id) {
        if (_podcasts != null) {
            for (Podcast podcast : _podcasts.getPodcasts()) {
                if (podcast.getId().equalsIgnoreCase(id)) {
                    return podcast;
                }
            }
        }

        for (Podcast podcast : _myPodcasts) {
            if (podcast.getId().equalsIgnoreCase(id)) {
                return podcast;
            }
        }

        return null;
    }

    /**
     * Requires both a case-insensitive id match and the stored subscribed flag, because
     * unsubscribing updates the row instead of deleting it. The copied subscription date is what
     * createNewEpisodesList compares against. Each matching row appends p, so two matching rows
     * add it twice.
     */
    private void checkSubscribed(List<Podcast> subscribed, Podcast p) {
        for (Podcast sub : subscribed) {
            if (sub.getId().equalsIgnoreCase(p.getId()) && sub.isSubscribed()) {
                p.setSubscribed(true);
                p.setSubscriptionDate(sub.getSubscriptionDate());
                _subscribedPodcasts.add(p);
            }
        }
    }

    /**
     * Episodes with no stored row keep the server values; otherwise listened, elapsed and download
     * fields come from the row.
     */
    private void setEpisodeDataFromDb(Episode e) {
        Episode episodeDb = _database.episodesDao().getById(e.getId());
        if (episodeDb != null) {
            e.setListened(episodeDb.isListened());
            e.setElapsed(episodeDb.getElapsed());
            e.setWhenListened(episodeDb.getWhenListened());
            //download
            e.setDownloadedFile(episodeDb.getDownloadedFile());
            e.setDownloaded(episodeDb.isDownloaded());
            e.setDownloadPodcastName(episodeDb.getDownloadPodcastName());
            e.setDownloadedCover(episodeDb.getDownloadedCover());
        }
    }

    /**
     * The add order here fixes the indices 0, 1 and 2 of the pseudo-podcast list.
     */
    private void createMyPodcast() {
        //new episodes
        Podcast newEpisodes = new Podcast(
                _context.getString(R.string.podcast_category_new),
                true,
                _context.getString(R.string.podcast_category_new_message),
                "podcast-category-new-android-app_89756");
        _myPodcasts.add(newEpisodes);
        createNewEpisodesList(_subscribedPodcasts, newEpisodes);

        //listened episodes
        Podcast listenedEpisodes = new Podcast(
                _context.getString(R.string.podcast_category_recently),
                true,
                _context.getString(R.string.podcast_category_recently_message),
                "podcast-category-recently-android-app_88752");
        _myPodcasts.add(listenedEpisodes);
        createListenedEpisodesList(listenedEpisodes);

        //download episodes
        Podcast downloadedEpisodes = new Podcast(
                _context.getString(R.string.podcast_category_downloaded),
                true,
                _context.getString(R.string.podcast_category_downloaded_message),
                "podcast-category-downloaded-android-app_91909");
        _myPodcasts.add(downloadedEpisodes);
        createDownloadEpisodesList(downloadedEpisodes);

    }

    /**
     * Stored rows are mapped to the loaded episode objects so this list shares instances with the
     * categories; downloads whose episode is not in the current catalogue are left out. Order
     * follows the DAO query.
     */
    private void createDownloadEpisodesList(Podcast downloadPodcasts) {
        List<Episode> episodes = _database.episodesDao().geDownloadedEpisodes();
        for (Episode e : episodes) {
            Episode ep = findEpisodeById(e.getId());
            if (null != ep) {
                downloadPodcasts.getEpisodes().add(ep);
            }
        }
    }

    /**
     * Collects unlistened episodes published strictly after the podcast's subscription time,
     * newest first. Example: subscribed at T, an unlistened episode dated T+1000 is included; one
     * dated T, or one already listened, is not.
     */
    private void createNewEpisodesList(List<Podcast> subscribed, Podcast newPodcast) {
        //for all subscribed podcast
        for (Podcast podcast : subscribed) {
            long subDate = podcast.getSubscriptionDate();

            //compare with each episode
            for (Episode episode : podcast.getEpisodes()) {
                if (episode.isListened())
                    continue;

                long epDate = ConvertsHelper.dateFromRssToTimestamp(episode.getPubDate());
                if (epDate > subDate) {
                    newPodcast.getEpisodes().add(episode);
                }
            }
        }

        //sort new episodes by date
        Collections.sort(newPodcast.getEpisodes(), (e1, e2) -> {
            long d1 = ConvertsHelper.dateFromRssToTimestamp(e1.getPubDate());
            long d2 = ConvertsHelper.dateFromRssToTimestamp(e2.getPubDate());
            if (d1 == d2) return 0;
            return d1 > d2 ? -1 : 1;
        });
    }

    /**
     * Same id mapping as the download list, so only episodes in the current catalogue appear, in
     * the DAO's order.
     */
    private void createListenedEpisodesList(Podcast listenedPodcast) {
        List<Episode> episodes = _database.episodesDao().getLastListenedEpisodes();
        for (Episode e : episodes) {
            Episode ep = findEpisodeById(e.getId());
            if (null != ep) {
                listenedPodcast.getEpisodes().add(ep);
            }
        }
    }

    /**
     * Erases every table, including subscriptions and listening state, and stores the first
     * podcast. Needs at least two loaded podcasts, since get(1) runs outside the try; database
     * exceptions are swallowed.
     */
    public void debug() {
        Podcast p1 = _podcasts.getPodcasts().get(0);
        Podcast p2 = _podcasts.getPodcasts().get(1);
        try {
            _database.clearAllTables();

            _database.podcastDao().insert(p1);
        } catch (Exception e) {

        }
    }

    public void debugLoadAllPodcasts() {
        _database.podcastDao().getAllPodcasts();
    }

    /**
     * Sets the flag and timestamp even when unsubscribing, keeps the database row with the new
     * flag, and adds to the subscribed list without checking for an existing entry.
     */
    public void subscribePodcast(Podcast podcast, boolean subscribe) {
        Completable.fromAction(() -> {
            podcast.setSubscribed(subscribe);
            podcast.setSubscriptionDate(System.currentTimeMillis());
            if (subscribe) {
                _subscribedPodcasts.add(podcast);
            } else {
                _subscribedPodcasts.remove(podcast);
            }

            Podcast found = _database.podcastDao().getById(podcast.getId());
            if (found == null) {
                _database.podcastDao().insert(podcast);
            } else {
                _database.podcastDao().update(podcast);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // Posted for both subscribe and unsubscribe; receivers tell them apart by
                        // the podcast's subscribed flag.
                        EventBus.getDefault().post(new PodcastCenterEvent(PodcastCenterEvent.EventCategory.SUBSCRIBED, podcast));
                        FirebaseHelper.sendEvent(_context, "PODCAST", "SUBSCRIBE", podcast.getTitle());
                    }

                    // Errors are dropped; in-memory changes made before the failure remain.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * The listened time is stamped even when marking unlistened, and unmarking does not take the
     * episode out of the recently-listened list.
     */
    public void setAsListenedEpisode(Episode episode, boolean listened) {
        Completable.fromAction(() -> {
            episode.setListened(listened);
            episode.setWhenListened(System.currentTimeMillis());
            // Skipped offline because the pseudo-podcast list then has no index 1 for
            // addToListened.
            if (true == listened && !_offline) {
                addToListened(episode);
            }

            Episode episodeFind = _database.episodesDao().getById(episode.getId());
            if (null == episodeFind) {
                _database.episodesDao().insert(episode);
            } else {
                _database.episodesDao().update(episode);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // Sticky, so EventBus keeps the last LISTENED event and hands it to
                        // subscribers that register later.
                        EventBus.getDefault().postSticky(
                                new PodcastCenterEvent(PodcastCenterEvent.EventCategory.LISTENED, episode));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Puts the episode at the top of the recently-listened pseudo-podcast unless indexOf, which
     * uses Episode.equals, finds it already there.
     */
    private void addToListened(Episode episode) {
        int index = _myPodcasts.get(1).getEpisodes().indexOf(episode);
        if (-1 == index) {
            _myPodcasts.get(1).getEpisodes().add(0, episode);
        }
    }

    /**
     * Online this scans the server catalogue, which must be loaded; offline it scans the
     * downloaded pseudo-podcast. Ids match exactly and case-sensitively, unlike podcast lookups;
     * first match or null.
     */
    public Episode findEpisodeById(String id) {
        List<Podcast> podcasts;
        if (!_offline) {
            podcasts = _podcasts.getPodcasts();
        } else {
            podcasts = new ArrayList<>();
            podcasts.add(getOfflinePodcast());
        }

        for (Podcast p : podcasts) {
            for (Episode e : p.getEpisodes()) {
                if (e.getId().equals(id))
                    return e;
            }
        }

        return null;
    }

    /**
     * Writes the whole episode with the new position; no event is posted.
     */
    public void setElapsedEpisode(Episode episode, int elapsed) {
        Completable.fromAction(() -> {
            episode.setElapsed(elapsed);

            Episode episodeFind = _database.episodesDao().getById(episode.getId());
            if (null == episodeFind) {
                _database.episodesDao().insert(episode);
            } else {
                _database.episodesDao().update(episode);
            }

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Queues the mp3 and the podcast cover with one random UUID as base name in the app's external
     * Downloads directory. The downloaded flag is not set here; setAsDownloaded does that when the
     * system reports completion.
     */
    public void downloadEpisode(Episode episode) {
        Completable.fromAction(() -> {
            episode.setDownloadInProgress(true);
            DownloadManager dm = (DownloadManager) _context.getSystemService(_context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(episode.getMp3());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(episode.getPodcast().getTitle());
            request.setDescription(episode.getTitle());

            UUID uuid = UUID.randomUUID();
            String fileName = uuid.toString() + ".mp3";

            request.setDestinationInExternalFilesDir(_context, Environment.DIRECTORY_DOWNLOADS,
                    fileName);

            // The id returned by enqueue is saved so setAsDownloaded can find the row with
            // getByDownloadManagerReference.
            episode.setDownloadManagerRef(dm.enqueue(request));

            // Looked up before any write so the final step can choose insert or update.
            Episode episodeFind = _database.episodesDao().getById(episode.getId());

            //download podcast image
            Uri coverUri = Uri.parse(episode.getPodcast().getImg());

            DownloadManager.Request coverRequest = new DownloadManager.Request(coverUri);
            String fileNameCover = uuid.toString() + ".jpg";
            coverRequest.setDestinationInExternalFilesDir(_context, Environment.DIRECTORY_DOWNLOADS,
                    fileNameCover);
            // The cover's request id is not kept; only the file name is saved.
            dm.enqueue(coverRequest);
            episode.setDownloadedCover(fileNameCover);

            // Saved so offline mode can show the podcast name without the catalogue.
            episode.setDownloadPodcastName(episode.getPodcast().getTitle());

            if (null == episodeFind) {
                _database.episodesDao().insert(episode);
            } else {
                _database.episodesDao().update(episode);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // Sticky START_DOWNLOAD event for screens that register after the download
                        // starts.
                        EventBus.getDefault().postSticky(
                                new PodcastCenterEvent(PodcastCenterEvent.EventCategory.START_DOWNLOAD, episode));
                        FirebaseHelper.sendEvent(_context, "PODCAST", "DOWNLOAD", episode.getMp3());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The download did not start: the row shows it again as not downloading.
                        episode.setDownloadInProgress(false);
                        EventBus.getDefault().postSticky(
                                new PodcastCenterEvent(PodcastCenterEvent.EventCategory.REMOVED, episode));
                        Toast.makeText(_context, R.string.cant_load, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Receives the system download id and the resulting file string. An unknown id changes
     * nothing, yet the DOWNLOADED event is still posted.
     */
    public void setAsDownloaded(long downloadId, String file) {
        Completable.fromAction(() -> {
            Episode episode = _database.episodesDao().getByDownloadManagerReference(downloadId);
            if (episode != null) {
                // Updates the shared in-memory instance rather than the database copy, so every
                // list sees the change. An episode no longer in the loaded lists is saved through
                // its database copy and, as in createDownloadEpisodesList, not listed.
                Episode found = findEpisodeById(episode.getId());
                Episode ep = found != null ? found : episode;
                ep.setDownloaded(true);
                ep.setDownloadedFile(file);
                // Zero clears the reference so this row no longer matches later download ids.
                ep.setDownloadManagerRef(0L);
                ep.setDownloadTimestamp(System.currentTimeMillis());
                _database.episodesDao().update(ep);
                // Inserting at 0 keeps the newest download at the top of the list.
                if (found != null)
                    getPodcastById("podcast-category-downloaded-android-app_91909").getEpisodes().add(0, ep);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // Carries no episode; receivers get only the notice that a download
                        // finished.
                        EventBus.getDefault().postSticky(
                                new PodcastCenterEvent(PodcastCenterEvent.EventCategory.DOWNLOADED, null));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * The stored file string is parsed as a URI, so it must be URI text such as a file: URI; a
     * parse failure goes to onError, which ignores it, and nothing else in the action runs. The
     * result of delete is not checked.
     */
    public void removeFromDownloaded(Episode episode) {
        Completable.fromAction(() -> {
            //remove file
            File f = new File(new URI(episode.getDownloadedFile()));
            f.delete();

            //remove from list
            Podcast downloadedPodcast = getPodcastById("podcast-category-downloaded-android-app_91909");
            // Removal uses Episode.equals and does nothing when the episode is absent.
            downloadedPodcast.getEpisodes().remove(episode);

            //reset download state
            episode.setDownloaded(false);
            episode.setDownloadInProgress(false);
            episode.setDownloadManagerRef(0L);
            episode.setDownloadTimestamp(0L);

            //update db
            Episode episodeFind = _database.episodesDao().getById(episode.getId());
            if (null == episodeFind) {
                _database.episodesDao().insert(episode);
            } else {
                _database.episodesDao().update(episode);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        EventBus.getDefault().postSticky(
                                new PodcastCenterEvent(PodcastCenterEvent.EventCategory.REMOVED, episode));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Same fixed id in both modes; null online before load, since the pseudo-podcasts do not exist
     * yet.
     */
    public Podcast getOfflinePodcast() {
        return getPodcastById("podcast-category-downloaded-android-app_91909");
    }

    /**
     * True until a response with a non-empty podcast list has been stored.
     */
    public boolean isNeedLoad() {
        return (_podcasts == null || _podcasts.getPodcasts() == null || _podcasts.getPodcasts().size() == 0);
    }

    /**
     * Returns the live list that loading fills, not a copy.
     */
    public List<PodcastCategory> getCategories() {
        return _categories;
    }

    public List<Podcast> getMyPodcasts() {
        return _myPodcasts;
    }

    public List<Podcast> getSubscribedPodcasts() {
        return _subscribedPodcasts;
    }

    public boolean is_offline() {
        return _offline;
    }
}
