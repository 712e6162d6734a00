/*
 * Stores and loads podcast Episode objects in the `episodes` SQLite table through Room. The
 * constructor builds three statement adapters over one RoomDatabase: an insert and an update that
 * each write all sixteen columns in one fixed order, and a delete keyed by guid. The insert,
 * update and delete methods each run their adapter inside a transaction of their own. The query
 * methods bind their arguments into a pooled RoomSQLiteQuery, open a cursor, resolve each column
 * index by name, and copy rows field by field into new Episode objects. They then close the cursor
 * and release the statement in a finally block; booleans travel as 1 or 0 integers, and absent
 * strings as SQL NULL.
 */
package com.obmebex.rmfon.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obmebex.rmfon.retrofit.model.Episode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements EpisodesDao against a single RoomDatabase. It keeps no per-call state beyond the
 * adapters, so every method goes straight to the database, and each read returns newly built
 * Episode objects rather than shared or cached ones.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EpisodesDao_Impl implements EpisodesDao {
  // The database every adapter and query runs against. The constructor hands this same instance to
  // each adapter, so writes made through the adapters and the transactions opened in insert,
  // update and delete all act on one database.
  private final RoomDatabase __db;

  // Writes a whole Episode as a new row. It is built once in the constructor and reused by every
  // insert call, so the SQL text from createQuery is fixed for the life of this object.
  private final EntityInsertionAdapter<Episode> __insertionAdapterOfEpisode;

  // Removes the row whose guid equals the episode's guid. No other field of the episode is read,
  // so a stale or partly filled Episode still deletes the right row as long as its guid is set.
  private final EntityDeletionOrUpdateAdapter<Episode> __deletionAdapterOfEpisode;

  // Overwrites all sixteen columns of the row whose guid equals the episode's guid, using the same
  // column order as the insertion adapter.
  private final EntityDeletionOrUpdateAdapter<Episode> __updateAdapterOfEpisode;

  // Only builds the three adapters; no SQL runs until a DAO method is called. Each adapter
  // supplies its statement text through createQuery and fills the placeholders through bind, which
  // is called once per entity written.
  public EpisodesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEpisode = new EntityInsertionAdapter<Episode>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders are 1-based and follow this column list, so bind must use the same order:
        // guid is 1, duration is 5, listened is 8 and isPlaying is 16. OR ABORT means a constraint
        // violation aborts this statement and throws out of insert, so the surrounding transaction
        // is never marked successful and rolls back.
        return "INSERT OR ABORT INTO `episodes` (`guid`,`title`,`pubDate`,`mp3`,`duration`,`description`,`elapsed`,`listened`,`whenListened`,`downloaded`,`downloadedFile`,`downloadManagerRef`,`downloadTimestamp`,`downloadedCover`,`downloadPodcastName`,`isPlaying`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Episode value) {
        // A null field is bound as SQL NULL instead of being passed to bindString. The same
        // if/else shape repeats for the nullable strings at positions 2, 3, 4, 6, 11, 14 and 15.
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPubDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPubDate());
        }
        if (value.getMp3() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMp3());
        }
        // Numeric getters are bound directly with no null branch. Duration and elapsed are read
        // back later with getInt, while whenListened, downloadManagerRef and downloadTimestamp are
        // read back with getLong.
        stmt.bindLong(5, value.getDuration());
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        stmt.bindLong(7, value.getElapsed());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        // getLastListenedEpisodes filters on listened = 1, and the readers treat any nonzero value
        // as true, so writing only 1 or 0 keeps both sides consistent.
        _tmp = value.isListened() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getWhenListened());
        final int _tmp_1;
        // Same 1/0 encoding. geDownloadedEpisodes selects rows with downloaded = 1, so an episode
        // whose flag is true here is one that query will return.
        _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getDownloadedFile() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDownloadedFile());
        }
        stmt.bindLong(12, value.getDownloadManagerRef());
        stmt.bindLong(13, value.getDownloadTimestamp());
        if (value.getDownloadedCover() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDownloadedCover());
        }
        if (value.getDownloadPodcastName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDownloadPodcastName());
        }
        final int _tmp_2;
        _tmp_2 = value.isPlaying() ? 1 : 0;
        // Position 16 is the last placeholder, matching isPlaying at the end of the column list; a
        // column added to the list needs a new index here and in the update adapter.
        stmt.bindLong(16, _tmp_2);
      }
    };
    this.__deletionAdapterOfEpisode = new EntityDeletionOrUpdateAdapter<Episode>(__db) {
      @Override
      protected String createQuery() {
        // With a null guid, the WHERE clause becomes guid = NULL, which SQL never treats as true.
        // The statement then removes nothing and raises no error.
        return "DELETE FROM `episodes` WHERE `guid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Episode value) {
        // This adapter has only one placeholder, so only the guid takes part in choosing the row.
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
      }
    };
    this.__updateAdapterOfEpisode = new EntityDeletionOrUpdateAdapter<Episode>(__db) {
      @Override
      protected String createQuery() {
        // Sixteen SET placeholders in the insert's order, then a seventeenth for the WHERE. Both
        // guid slots are filled from the same getGuid value, so the row is found by the object's
        // current guid and that guid is written back unchanged. If the object's guid is changed
        // before update, the update targets a row with the new guid, not the old one.
        return "UPDATE OR ABORT `episodes` SET `guid` = ?,`title` = ?,`pubDate` = ?,`mp3` = ?,`duration` = ?,`description` = ?,`elapsed` = ?,`listened` = ?,`whenListened` = ?,`downloaded` = ?,`downloadedFile` = ?,`downloadManagerRef` = ?,`downloadTimestamp` = ?,`downloadedCover` = ?,`downloadPodcastName` = ?,`isPlaying` = ? WHERE `guid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Episode value) {
        // Bindings 1 to 16 repeat the insertion adapter's mapping exactly. A column added to one
        // adapter must be added to the other at the same index, or values land in the wrong
        // columns.
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPubDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPubDate());
        }
        if (value.getMp3() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMp3());
        }
        stmt.bindLong(5, value.getDuration());
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        stmt.bindLong(7, value.getElapsed());
        final int _tmp;
        _tmp = value.isListened() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getWhenListened());
        final int _tmp_1;
        _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getDownloadedFile() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDownloadedFile());
        }
        stmt.bindLong(12, value.getDownloadManagerRef());
        stmt.bindLong(13, value.getDownloadTimestamp());
        if (value.getDownloadedCover() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDownloadedCover());
        }
        if (value.getDownloadPodcastName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDownloadPodcastName());
        }
        final int _tmp_2;
        _tmp_2 = value.isPlaying() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        // Position 17 feeds the WHERE clause. If no row has this guid, zero rows change and
        // nothing signals it to the caller.
        if (value.getGuid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGuid());
        }
      }
    };
  }

  // Runs the insertion inside a transaction. setTransactionSuccessful is reached only if the
  // insert returns normally, and endTransaction in finally then commits, or rolls back when an
  // exception skipped the marking. If the caller already holds a transaction, this one nests
  // inside it, and the outer transaction decides the final commit.
  @Override
  public void insert(Episode episodes) {
    // Fails fast when called from a suspending (coroutine) transaction context, where this
    // blocking path must not be used. The check comes before beginTransaction, so a failure here
    // leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEpisode.insert(episodes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insert. handle returns the number of rows deleted, and that count
  // is discarded here, so deleting an episode that is not stored succeeds silently.
  @Override
  public void delete(Episode episodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEpisode.handle(episodes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insert. The affected-row count from handle is dropped, so an
  // update for a guid that is not in the table changes nothing and does not insert a row.
  @Override
  public void update(Episode episodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEpisode.handle(episodes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row of the table in whatever order SQLite produces, since the query has no ORDER
  // BY. An empty table gives an empty list, never null.
  @Override
  public List<Episode> getAllEpisodes() {
    final String _sql = "SELECT * FROM episodes";
    // Acquires a pooled statement with zero argument slots. It must be handed back with release,
    // which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument returns the cursor as is instead of first copying it into memory, and
    // null means the query has no cancellation signal. Rows are therefore read from the open
    // cursor until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the table's column order under SELECT *. A missing column throws here, before
      // any row is read.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
      final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed");
      final int _cursorIndexOfListened = CursorUtil.getColumnIndexOrThrow(_cursor, "listened");
      final int _cursorIndexOfWhenListened = CursorUtil.getColumnIndexOrThrow(_cursor, "whenListened");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfDownloadedFile = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedFile");
      final int _cursorIndexOfDownloadManagerRef = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadManagerRef");
      final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
      final int _cursorIndexOfDownloadedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedCover");
      final int _cursorIndexOfDownloadPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPodcastName");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlaying");
      // getCount only sets the list's starting capacity; rows are still appended one at a time in
      // the loop.
      final List<Episode> _result = new ArrayList<Episode>(_cursor.getCount());
      // The cursor starts before the first row, so the loop body runs once per row and not at all
      // for an empty result.
      while (_cursor.moveToNext()) {
        final Episode _item;
        _item = new Episode();
        final String _tmpGuid;
        // isNull is checked before getString so that a NULL column becomes a null field. The same
        // pattern handles title, pubDate, mp3, description, downloadedFile, downloadedCover and
        // downloadPodcastName.
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        _item.setGuid(_tmpGuid);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpPubDate;
        if (_cursor.isNull(_cursorIndexOfPubDate)) {
          _tmpPubDate = null;
        } else {
          _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
        }
        _item.setPubDate(_tmpPubDate);
        final String _tmpMp3;
        if (_cursor.isNull(_cursorIndexOfMp3)) {
          _tmpMp3 = null;
        } else {
          _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        }
        _item.setMp3(_tmpMp3);
        // Numeric columns are read with no null check: duration and elapsed as int, and the time
        // and reference columns as long.
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        _item.setElapsed(_cursor.getInt(_cursorIndexOfElapsed));
        final boolean _tmpListened;
        // Decodes the flag the adapters wrote: a stored 1 gives true and 0 gives false.
        _tmpListened = _cursor.getInt(_cursorIndexOfListened) != 0;
        _item.setListened(_tmpListened);
        _item.setWhenListened(_cursor.getLong(_cursorIndexOfWhenListened));
        final boolean _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
        _item.setDownloaded(_tmpDownloaded);
        final String _tmpDownloadedFile;
        if (_cursor.isNull(_cursorIndexOfDownloadedFile)) {
          _tmpDownloadedFile = null;
        } else {
          _tmpDownloadedFile = _cursor.getString(_cursorIndexOfDownloadedFile);
        }
        _item.setDownloadedFile(_tmpDownloadedFile);
        _item.setDownloadManagerRef(_cursor.getLong(_cursorIndexOfDownloadManagerRef));
        _item.setDownloadTimestamp(_cursor.getLong(_cursorIndexOfDownloadTimestamp));
        final String _tmpDownloadedCover;
        if (_cursor.isNull(_cursorIndexOfDownloadedCover)) {
          _tmpDownloadedCover = null;
        } else {
          _tmpDownloadedCover = _cursor.getString(_cursorIndexOfDownloadedCover);
        }
        _item.setDownloadedCover(_tmpDownloadedCover);
        final String _tmpDownloadPodcastName;
        if (_cursor.isNull(_cursorIndexOfDownloadPodcastName)) {
          _tmpDownloadPodcastName = null;
        } else {
          _tmpDownloadPodcastName = _cursor.getString(_cursorIndexOfDownloadPodcastName);
        }
        _item.setDownloadPodcastName(_tmpDownloadPodcastName);
        final boolean _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying) != 0;
        _item.setPlaying(_tmpIsPlaying);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup or a setter throws, so the cursor is always closed and the
      // pooled statement always returns for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at most 20 listened episodes, the most recent whenListened first. For example, with 25
  // rows where listened = 1 and whenListened values 1 to 25, the list holds 25 down to 6. Rows
  // with listened = 0 never appear, and rows with equal whenListened come back in an order SQLite
  // does not fix.
  @Override
  public List<Episode> getLastListenedEpisodes() {
    final String _sql = "SELECT * FROM episodes WHERE listened = 1 order by whenListened desc limit 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as getAllEpisodes. The filter, order and limit all run inside SQLite,
    // so no Java-side sorting or trimming follows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
      final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed");
      final int _cursorIndexOfListened = CursorUtil.getColumnIndexOrThrow(_cursor, "listened");
      final int _cursorIndexOfWhenListened = CursorUtil.getColumnIndexOrThrow(_cursor, "whenListened");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfDownloadedFile = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedFile");
      final int _cursorIndexOfDownloadManagerRef = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadManagerRef");
      final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
      final int _cursorIndexOfDownloadedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedCover");
      final int _cursorIndexOfDownloadPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPodcastName");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlaying");
      // Because of LIMIT 20, this list's starting capacity is never above 20.
      final List<Episode> _result = new ArrayList<Episode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Episode _item;
        _item = new Episode();
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        _item.setGuid(_tmpGuid);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpPubDate;
        if (_cursor.isNull(_cursorIndexOfPubDate)) {
          _tmpPubDate = null;
        } else {
          _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
        }
        _item.setPubDate(_tmpPubDate);
        final String _tmpMp3;
        if (_cursor.isNull(_cursorIndexOfMp3)) {
          _tmpMp3 = null;
        } else {
          _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        }
        _item.setMp3(_tmpMp3);
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        _item.setElapsed(_cursor.getInt(_cursorIndexOfElapsed));
        final boolean _tmpListened;
        _tmpListened = _cursor.getInt(_cursorIndexOfListened) != 0;
        // The listened filter in the query means this is true for every row returned here.
        _item.setListened(_tmpListened);
        _item.setWhenListened(_cursor.getLong(_cursorIndexOfWhenListened));
        final boolean _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
        _item.setDownloaded(_tmpDownloaded);
        final String _tmpDownloadedFile;
        if (_cursor.isNull(_cursorIndexOfDownloadedFile)) {
          _tmpDownloadedFile = null;
        } else {
          _tmpDownloadedFile = _cursor.getString(_cursorIndexOfDownloadedFile);
        }
        _item.setDownloadedFile(_tmpDownloadedFile);
        _item.setDownloadManagerRef(_cursor.getLong(_cursorIndexOfDownloadManagerRef));
        _item.setDownloadTimestamp(_cursor.getLong(_cursorIndexOfDownloadTimestamp));
        final String _tmpDownloadedCover;
        if (_cursor.isNull(_cursorIndexOfDownloadedCover)) {
          _tmpDownloadedCover = null;
        } else {
          _tmpDownloadedCover = _cursor.getString(_cursorIndexOfDownloadedCover);
        }
        _item.setDownloadedCover(_tmpDownloadedCover);
        final String _tmpDownloadPodcastName;
        if (_cursor.isNull(_cursorIndexOfDownloadPodcastName)) {
          _tmpDownloadPodcastName = null;
        } else {
          _tmpDownloadPodcastName = _cursor.getString(_cursorIndexOfDownloadPodcastName);
        }
        _item.setDownloadPodcastName(_tmpDownloadPodcastName);
        final boolean _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying) != 0;
        _item.setPlaying(_tmpIsPlaying);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, matching the order used by every query
      // in this class.
      _statement.release();
    }
  }

  // Returns the episode whose guid equals id, or null when none matches. A null id is bound as
  // NULL, and since guid = NULL is never true in SQL, that also yields null.
  @Override
  public Episode getById(String id) {
    final String _sql = "SELECT * FROM episodes WHERE guid = ?";
    // One argument slot, filled at index 1 before the query is opened.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Arguments are already bound at this point, so the cursor reflects the filtered query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
      final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed");
      final int _cursorIndexOfListened = CursorUtil.getColumnIndexOrThrow(_cursor, "listened");
      final int _cursorIndexOfWhenListened = CursorUtil.getColumnIndexOrThrow(_cursor, "whenListened");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfDownloadedFile = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedFile");
      final int _cursorIndexOfDownloadManagerRef = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadManagerRef");
      final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
      final int _cursorIndexOfDownloadedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedCover");
      final int _cursorIndexOfDownloadPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPodcastName");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlaying");
      final Episode _result;
      // Only the first row is mapped, so any further rows sharing the guid would be ignored.
      // moveToFirst returns false on an empty result, which selects the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new Episode();
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        _result.setGuid(_tmpGuid);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpPubDate;
        if (_cursor.isNull(_cursorIndexOfPubDate)) {
          _tmpPubDate = null;
        } else {
          _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
        }
        _result.setPubDate(_tmpPubDate);
        final String _tmpMp3;
        if (_cursor.isNull(_cursorIndexOfMp3)) {
          _tmpMp3 = null;
        } else {
          _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        }
        _result.setMp3(_tmpMp3);
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        _result.setElapsed(_cursor.getInt(_cursorIndexOfElapsed));
        final boolean _tmpListened;
        _tmpListened = _cursor.getInt(_cursorIndexOfListened) != 0;
        _result.setListened(_tmpListened);
        _result.setWhenListened(_cursor.getLong(_cursorIndexOfWhenListened));
        final boolean _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpDownloadedFile;
        if (_cursor.isNull(_cursorIndexOfDownloadedFile)) {
          _tmpDownloadedFile = null;
        } else {
          _tmpDownloadedFile = _cursor.getString(_cursorIndexOfDownloadedFile);
        }
        _result.setDownloadedFile(_tmpDownloadedFile);
        _result.setDownloadManagerRef(_cursor.getLong(_cursorIndexOfDownloadManagerRef));
        _result.setDownloadTimestamp(_cursor.getLong(_cursorIndexOfDownloadTimestamp));
        final String _tmpDownloadedCover;
        if (_cursor.isNull(_cursorIndexOfDownloadedCover)) {
          _tmpDownloadedCover = null;
        } else {
          _tmpDownloadedCover = _cursor.getString(_cursorIndexOfDownloadedCover);
        }
        _result.setDownloadedCover(_tmpDownloadedCover);
        final String _tmpDownloadPodcastName;
        if (_cursor.isNull(_cursorIndexOfDownloadPodcastName)) {
          _tmpDownloadPodcastName = null;
        } else {
          _tmpDownloadPodcastName = _cursor.getString(_cursorIndexOfDownloadPodcastName);
        }
        _result.setDownloadPodcastName(_tmpDownloadPodcastName);
        final boolean _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying) != 0;
        _result.setPlaying(_tmpIsPlaying);
      } else {
        // No matching row leaves the result null rather than an empty Episode, so callers must
        // check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally like the list queries, so the null-result path also returns the
      // statement to the pool.
      _statement.release();
    }
  }

  // Finds the episode tied to a download reference number, or returns null when none matches. If
  // several rows share the reference, whichever row SQLite yields first is returned, since the
  // query has no ORDER BY.
  @Override
  public Episode getByDownloadManagerReference(long reference) {
    final String _sql = "SELECT * FROM episodes WHERE downloadManagerRef = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A primitive long cannot be null, so this argument is always bound as an integer with no NULL
    // branch.
    _statement.bindLong(_argIndex, reference);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
      final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed");
      final int _cursorIndexOfListened = CursorUtil.getColumnIndexOrThrow(_cursor, "listened");
      final int _cursorIndexOfWhenListened = CursorUtil.getColumnIndexOrThrow(_cursor, "whenListened");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfDownloadedFile = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedFile");
      final int _cursorIndexOfDownloadManagerRef = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadManagerRef");
      final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
      final int _cursorIndexOfDownloadedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedCover");
      final int _cursorIndexOfDownloadPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPodcastName");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlaying");
      final Episode _result;
      // Same single-row mapping as getById: the first row or nothing.
      if(_cursor.moveToFirst()) {
        _result = new Episode();
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        _result.setGuid(_tmpGuid);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpPubDate;
        if (_cursor.isNull(_cursorIndexOfPubDate)) {
          _tmpPubDate = null;
        } else {
          _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
        }
        _result.setPubDate(_tmpPubDate);
        final String _tmpMp3;
        if (_cursor.isNull(_cursorIndexOfMp3)) {
          _tmpMp3 = null;
        } else {
          _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        }
        _result.setMp3(_tmpMp3);
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        _result.setElapsed(_cursor.getInt(_cursorIndexOfElapsed));
        final boolean _tmpListened;
        _tmpListened = _cursor.getInt(_cursorIndexOfListened) != 0;
        _result.setListened(_tmpListened);
        _result.setWhenListened(_cursor.getLong(_cursorIndexOfWhenListened));
        final boolean _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpDownloadedFile;
        if (_cursor.isNull(_cursorIndexOfDownloadedFile)) {
          _tmpDownloadedFile = null;
        } else {
          _tmpDownloadedFile = _cursor.getString(_cursorIndexOfDownloadedFile);
        }
        _result.setDownloadedFile(_tmpDownloadedFile);
        // The value read back is the one that matched the query argument.
        _result.setDownloadManagerRef(_cursor.getLong(_cursorIndexOfDownloadManagerRef));
        _result.setDownloadTimestamp(_cursor.getLong(_cursorIndexOfDownloadTimestamp));
        final String _tmpDownloadedCover;
        if (_cursor.isNull(_cursorIndexOfDownloadedCover)) {
          _tmpDownloadedCover = null;
        } else {
          _tmpDownloadedCover = _cursor.getString(_cursorIndexOfDownloadedCover);
        }
        _result.setDownloadedCover(_tmpDownloadedCover);
        final String _tmpDownloadPodcastName;
        if (_cursor.isNull(_cursorIndexOfDownloadPodcastName)) {
          _tmpDownloadPodcastName = null;
        } else {
          _tmpDownloadPodcastName = _cursor.getString(_cursorIndexOfDownloadPodcastName);
        }
        _result.setDownloadPodcastName(_tmpDownloadPodcastName);
        final boolean _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying) != 0;
        _result.setPlaying(_tmpIsPlaying);
      } else {
        // An unmatched reference gives null, as in getById.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every episode stored with downloaded = 1, the most recent downloadTimestamp first,
  // with no limit. For example, timestamps 100, 300 and 200 come back in the order 300, 200, 100.
  @Override
  public List<Episode> geDownloadedEpisodes() {
    final String _sql = "SELECT * FROM episodes WHERE downloaded = 1 order by downloadTimestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as the other list queries; sorting is done by SQLite before any row
    // reaches this loop.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPubDate = CursorUtil.getColumnIndexOrThrow(_cursor, "pubDate");
      final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed");
      final int _cursorIndexOfListened = CursorUtil.getColumnIndexOrThrow(_cursor, "listened");
      final int _cursorIndexOfWhenListened = CursorUtil.getColumnIndexOrThrow(_cursor, "whenListened");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfDownloadedFile = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedFile");
      final int _cursorIndexOfDownloadManagerRef = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadManagerRef");
      final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
      final int _cursorIndexOfDownloadedCover = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedCover");
      final int _cursorIndexOfDownloadPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPodcastName");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlaying");
      final List<Episode> _result = new ArrayList<Episode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Episode _item;
        _item = new Episode();
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        _item.setGuid(_tmpGuid);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpPubDate;
        if (_cursor.isNull(_cursorIndexOfPubDate)) {
          _tmpPubDate = null;
        } else {
          _tmpPubDate = _cursor.getString(_cursorIndexOfPubDate);
        }
        _item.setPubDate(_tmpPubDate);
        final String _tmpMp3;
        if (_cursor.isNull(_cursorIndexOfMp3)) {
          _tmpMp3 = null;
        } else {
          _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        }
        _item.setMp3(_tmpMp3);
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        _item.setElapsed(_cursor.getInt(_cursorIndexOfElapsed));
        final boolean _tmpListened;
        _tmpListened = _cursor.getInt(_cursorIndexOfListened) != 0;
        _item.setListened(_tmpListened);
        _item.setWhenListened(_cursor.getLong(_cursorIndexOfWhenListened));
        final boolean _tmpDownloaded;
        _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded) != 0;
        // Always true here, because the query only selects rows with downloaded = 1.
        _item.setDownloaded(_tmpDownloaded);
        final String _tmpDownloadedFile;
        if (_cursor.isNull(_cursorIndexOfDownloadedFile)) {
          _tmpDownloadedFile = null;
        } else {
          _tmpDownloadedFile = _cursor.getString(_cursorIndexOfDownloadedFile);
        }
        _item.setDownloadedFile(_tmpDownloadedFile);
        _item.setDownloadManagerRef(_cursor.getLong(_cursorIndexOfDownloadManagerRef));
        _item.setDownloadTimestamp(_cursor.getLong(_cursorIndexOfDownloadTimestamp));
        final String _tmpDownloadedCover;
        if (_cursor.isNull(_cursorIndexOfDownloadedCover)) {
          _tmpDownloadedCover = null;
        } else {
          _tmpDownloadedCover = _cursor.getString(_cursorIndexOfDownloadedCover);
        }
        _item.setDownloadedCover(_tmpDownloadedCover);
        final String _tmpDownloadPodcastName;
        if (_cursor.isNull(_cursorIndexOfDownloadPodcastName)) {
          _tmpDownloadPodcastName = null;
        } else {
          _tmpDownloadPodcastName = _cursor.getString(_cursorIndexOfDownloadPodcastName);
        }
        _item.setDownloadPodcastName(_tmpDownloadPodcastName);
        final boolean _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying) != 0;
        _item.setPlaying(_tmpIsPlaying);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the statement on both the normal return and any exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports the type converters this DAO relies on. The list is empty because every column is read
  // and written with the cursor's and statement's own string and integer calls, with booleans
  // handled inline as 1 or 0.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
