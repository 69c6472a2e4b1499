/*
 * List adapter that shows the PlaylistEntry items of a caller-owned list, one row per entry with
 * album art, title and artist. The list is held by reference, not copied, so the caller's changes
 * appear once the list view refreshes.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class MyShuffleListAdapter extends BaseAdapter {
private LayoutInflater inflater = null;
/**
 * Raw list; each element must be a PlaylistEntry, or getView throws ClassCastException.
 */
private ArrayList items = null;

public MyShuffleListAdapter(Context context, ArrayList edititems) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    items = edititems;
}

@Override
public final int getCount() {
    return items.size();
}

@Override
public final Object getItem(int position) {
    return items.get(position);
}

@Override
public final long getItemId(int position) {
    // Row ids are positions, so an id changes when entries before it are added or removed.
    return position;
}

@Override
public final View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;

    // A recycled row is reused as it is. The image, scaling, title and artist are all set below,
    // so no values from the previous entry remain.
    if(v == null) {
        // Inflating with a null parent means the row root's layout parameters are not resolved
        // against the list.
        v = inflater.inflate(R.layout.shuffle_editlist, null);
    }

    ImageView albumart = (ImageView)v.findViewById(R.id.album_img);
    TextView title = (TextView)v.findViewById(R.id.myshuffle_title);
    TextView artist = (TextView)v.findViewById(R.id.myshuffle_artist);
    
    // A null URI shows the placeholder drawable, and an exception while loading the URI falls back
    // to the same placeholder. Every branch uses FIT_XY with adjusted view bounds, so all rows
    // scale the same way.
    if(((PlaylistEntry)items.get(position)).albumArtUri == null) {
	    albumart.setImageResource(R.drawable.avr_aj_phpa_539);
	    albumart.setAdjustViewBounds(true);
	    albumart.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    else {
    	try {
    		albumart.setImageURI(Uri.parse(((PlaylistEntry)items.get(position)).albumArtUri));
    		albumart.setAdjustViewBounds(true);
    		albumart.setScaleType(ImageView.ScaleType.FIT_XY);
    	}
    	catch( Exception e ) {
        	albumart.setImageResource(R.drawable.avr_aj_phpa_539);
    	    albumart.setAdjustViewBounds(true);
    	    albumart.setScaleType(ImageView.ScaleType.FIT_XY);
    	}
    }

    title.setText(((PlaylistEntry)items.get(position)).title);
    artist.setText(((PlaylistEntry)items.get(position)).artist);
    return v;
  }
}
