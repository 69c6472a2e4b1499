/*
 * Adapts a list of SongDisplayInfo entries into song rows. Each row is inflated fresh. The top
 * image, bottom image, and numbered photo block are each filled only when their values allow,
 * while title and artist are always set. The values getLength, getType, getState and getFlags
 * return are used directly as drawable resource ids.
 */
package jp.selvedex.avsoft.android.airjam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class SongListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList songs = null;

	public SongListAdapter(Context context, ArrayList itemList) {
		inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		songs = itemList;
	}

	@Override
	public final int getCount() {
		return songs.size();
	}

	@Override
	public final Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return (long)position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated every time, so nothing from a previous
		// position carries over.
		convertView = inflater.inflate(R.layout.songlist, null);
		ImageView image_top = (ImageView)convertView.findViewById(R.id.bk_playlist_top);
		ImageView image_bottom = (ImageView)convertView.findViewById(R.id.bk_playlist_bottom);
		TextView text_num = (TextView)convertView.findViewById(R.id.list_num);
		ImageView photo_frame = (ImageView)convertView.findViewById(R.id.photo_frame);
		ImageView photo_img = (ImageView)convertView.findViewById(R.id.photo_img);
		TextView text_title = (TextView)convertView.findViewById(R.id.program_name);
		TextView text_artist = (TextView)convertView.findViewById(R.id.artist_name);
		// A getLength of 0 leaves the top image as inflated.
		if (((SongDisplayInfo)songs.get(position)).getLength() != 0)
			image_top.setImageResource(((SongDisplayInfo)songs.get(position)).getLength());
		// Row 0 keeps the inflated bottom image.
		if (position != 0)
			image_bottom.setImageResource(((SongDisplayInfo)songs.get(position)).getType());
		// Number, frame and photo are filled only when getState and getFlags are both nonzero; the
		// number shown is position + 2, so row 0 reads "2".
		if (((SongDisplayInfo)songs.get(position)).getState() != 0 && ((SongDisplayInfo)songs.get(position)).getFlags() != 0) {
			text_num.setText(String.valueOf(position + 2));
			photo_frame.setImageResource(((SongDisplayInfo)songs.get(position)).getState());
			photo_img.setImageResource(((SongDisplayInfo)songs.get(position)).getFlags());
			ImageView photo_img2 = (ImageView)convertView.findViewById(R.id.photo_img);
			Bitmap bitmap = ((SongDisplayInfo)songs.get(position)).getAlbumArt();
			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				Matrix matrix = new Matrix();
				// Album art is stretched to 49 by 49; e.g. 200 by 100 gives factors 0.245 and
				// 0.49.
				float scale_x = 49.0F / (float)width;
				float scale_y = 49.0F / (float)height;
				matrix.postScale(scale_x / 1.0F, scale_y / 1.0F, 0.0F, 0.0F);
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
				photo_img2.setImageBitmap(resizedBitmap);
			}
		}
		text_title.setText(((SongDisplayInfo)songs.get(position)).getTitle());
		text_artist.setText(((SongDisplayInfo)songs.get(position)).getArtist());
		return convertView;
	}
}
