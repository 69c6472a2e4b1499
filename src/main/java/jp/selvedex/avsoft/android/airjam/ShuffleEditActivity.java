package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter of the song pickers (not an Activity despite its name): one row per PlaylistEntry
 * with its title and artist. On the shuffle song list each row also has a tick that shows and
 * sets the entry's selected flag; the single-song picker shows no tick.
 */
public final class ShuffleEditActivity extends BaseAdapter {
private LayoutInflater inflater = null;
private final boolean showTicks;
ArrayList<PlaylistEntry> songList = null;

public ShuffleEditActivity(Context context, ArrayList<PlaylistEntry> songs) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Whether ticks show depends only on the context's class and is fixed when the adapter is
    // made.
    showTicks = context instanceof AirJam_ShuffleSongListActivity;
    songList = songs;
}

@Override
public final int getCount() {
    return songList.size();
}

@Override
public final Object getItem(int position) {
    return songList.get(position);
}

@Override
public final long getItemId(int position) {
    // The position serves as the id, so an id follows the row, not the entry, when the list
    // changes.
    return position;
}

@Override
public final View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;

    // A recycled row is reused as is; every field is set below so nothing from its earlier entry
    // stays.
    if(v == null) {
        v = inflater.inflate(R.layout.shuffle_songlist_item, null);
    }

    PlaylistEntry entry = songList.get(position);
    TextView title = (TextView)v.findViewById(R.id.songlist_item_title);
    TextView artist = (TextView)v.findViewById(R.id.songlist_item_artist);
    CheckBox check = (CheckBox)v.findViewById(R.id.songlist_item_check);

    title.setText(entry.title);
    artist.setText(entry.artist);

    if(showTicks) {
        check.setVisibility(View.VISIBLE);
        // The listener is removed first, so showing a recycled row's state does not write it
        // into another entry.
        check.setOnCheckedChangeListener(null);
        check.setChecked(entry.selected);
        // The new listeners carry this row's position and replace those of the row's earlier use.
        check.setOnCheckedChangeListener(new ShuffleCheckedListener(this, position));
        check.setOnClickListener(new ShuffleItemClickListener(this, position));
    }
    else {
        // GONE, unlike INVISIBLE, gives the tick's space back to the row.
        check.setVisibility(View.GONE);
    }
    return v;
  }
}
