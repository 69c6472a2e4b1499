/*
 * Binds album rows from a MediaStore cursor into list items that show the album name, the artist,
 * cached artwork and a playing indicator, and supports fast scroll through an alphabet indexer
 * over the album column. Cursors arrive through changeCursor, which stores each new one on the
 * activity and refreshes the column indexes and the indexer before the base adapter switches.
 * newView builds each row once and caches its child views in a ViewHolder tag, which bindView
 * reads back. Filtering calls runQueryOnBackgroundThread, which reuses the current cursor when the
 * filter text has not changed.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

final class AlbumListAdapter extends SimpleCursorAdapter implements SectionIndexer {
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Object[] formatArgs = new Object[1];
    private final Drawable playingIndicator;
    /**
     * Filter text of the last query run; hasLastFilter tells a filter that never ran apart from
     * one that ran with null text.
     */
    private String lastFilter = null;
    private boolean hasLastFilter = false;
    private int artistColumn;
    private int albumColumn;
    private int albumArtColumn;
    private final String unknownAlbumName;
    private final String unknownArtistName;
    private final String albumSongSeparator;
    private final BitmapDrawable defaultAlbumArt;
    private final Resources resources;
    private AlphabetIndexer alphaIndexer;

    AlbumBrowserActivity activity;
    private AsyncQueryHandler queryHandler;

    AlbumListAdapter(Context context, AlbumBrowserActivity activity,
            Cursor cursor, String[] from, int[] to) {

        super(context, R.layout.track_list_item, cursor, from, to);

        this.activity = activity;
        queryHandler = new AlbumQueryHandler(this, context.getContentResolver());

        unknownAlbumName = context.getString(R.string.unknown_album_name);
        unknownArtistName = context.getString(R.string.unknown_artist_name);
        albumSongSeparator = context.getString(R.string.albumsongseparator);
        Resources r = context.getResources();

        playingIndicator = r.getDrawable(R.drawable.indicator_ic_mp_playing_list);
        final Bitmap b =
                BitmapFactory.decodeResource(r, R.drawable.albumart_mp_unknown_list);
        defaultAlbumArt = new BitmapDrawable(context.getResources(), b);

        defaultAlbumArt.setFilterBitmap(false);
        defaultAlbumArt.setDither(false);

        // Needed by updateColumnIndexes when the indexer is created.
        this.resources = context.getResources();

        updateColumnIndexes(cursor);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the album,
     * artist or album art column. The indexer is built once, on the album column index of the
     * first non-null cursor, and later only has its cursor swapped, so later cursors must keep the
     * album column at that same index.
     */
    private void updateColumnIndexes(Cursor cursor) {
        if (cursor != null) {
            albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
            artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            albumArtColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);

            if (alphaIndexer != null) {
                alphaIndexer.setCursor(cursor);

            } else {
                String r = resources.getString(R.string.fast_scroll_alphabet);
                alphaIndexer = new SongTitleIndexer(cursor, albumColumn, r);
            }
        }
    }

    public final AsyncQueryHandler getQueryHandler() {
        return queryHandler;
    }

    public final void setActivity(AlbumBrowserActivity newactivity) {
        activity = newactivity;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ViewHolder vh = (ViewHolder) view.getTag();

        boolean unknown;

        String album = cursor.getString(albumColumn);
        // A null album or MediaStore's unknown marker counts as unknown; besides the substitute
        // title, this also suppresses the artwork below.
        unknown = album == null || album.equals(MediaStore.UNKNOWN_STRING);
        if (unknown) {
            album = unknownAlbumName;
        }
        vh.title.setText(album);

        String artist = cursor.getString(artistColumn);

        if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
            artist = unknownArtistName;
        }
        vh.subtitle.setText(artist);

        ImageView iv = vh.badge;
        String art_url = cursor.getString(albumArtColumn);
        // Column 0 is read as the album id, so the cursor's projection must put the id first.
        long albumid = cursor.getLong(0);

        // Artwork is fetched only for a known album with a non-empty art path; otherwise the image
        // is cleared, and the default art that newView set as the badge background shows through.
        if (unknown || art_url == null || art_url.length() == 0) {
            iv.setImageDrawable(null);
        } else {
            iv.setImageDrawable(MediaQueryHelper.getCachedArtwork(context, albumid,
                    defaultAlbumArt));
        }

        long id = MediaQueryHelper.getCurrentAlbumId();

        ImageView indicator = vh.icon;
        if (id == albumid) {
            indicator.setImageDrawable(playingIndicator);
        } else {
            indicator.setImageDrawable(null);
        }
    }

    @Override
    public final void changeCursor(Cursor cursor) {
        // While the activity is finishing, the incoming cursor is closed and handled as null. A
        // cursor identical to the one already stored on the activity changes nothing; any other
        // cursor has its column indexes refreshed before super.changeCursor, so binding uses the
        // new cursor's layout.
        if (activity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (cursor != activity.albumCursor) {

            activity.albumCursor = cursor;
            updateColumnIndexes(cursor);
            super.changeCursor(cursor);
        }
    }

    @Override
    public final int getPositionForSection(int section) {
        return alphaIndexer.getPositionForSection(section);
    }

    @Override
    public final int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        return alphaIndexer.getSections();
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {

        View v = super.newView(context, cursor, parent);
        ViewHolder vh = new ViewHolder();

        vh.title = (TextView) v.findViewById(R.id.line1);
        vh.subtitle = (TextView) v.findViewById(R.id.line2);
        vh.icon = (ImageView) v.findViewById(R.id.play_indicator);
        vh.badge = (ImageView) v.findViewById(R.id.icon);
        vh.badge.setBackgroundDrawable(defaultAlbumArt);

        vh.badge.setPadding(0, 0, 1, 0);
        v.setTag(vh);
        return v;
    }

    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Runs on the filter's worker thread. Filtering "ab" queries and records "ab"; filtering
        // "ab" again returns getCursor() without a query, while "abc" queries again through
        // activity.getAlbumCursor.
        String s = constraint.toString();

        if (hasLastFilter
                && ((s == null && lastFilter == null) ||
                (s != null && s.equals(lastFilter)))) {
            return getCursor();
        }
        Cursor c = activity.getAlbumCursor(null, s);
        lastFilter = s;
        hasLastFilter = true;
        return c;
    }
}
