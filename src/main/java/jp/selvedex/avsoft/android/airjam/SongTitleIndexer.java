/*
 * An alphabet indexer that compares titles by their MediaStore.Audio.keyFor keys. A word whose key
 * starts with the raw other string counts as a match (0); otherwise the two keys' order decides.
 */
package jp.selvedex.avsoft.android.airjam;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

final class SongTitleIndexer extends AlphabetIndexer {
  public SongTitleIndexer(Cursor cursor, int columnIndex, CharSequence charSequence) {
    super(cursor, columnIndex, charSequence);
  }

  @Override
  protected final int compare(String word, String other) {
    String wordKey = MediaStore.Audio.keyFor(word);
    String otherKey = MediaStore.Audio.keyFor(other);

    return wordKey.startsWith(other) ? 0 : wordKey.compareTo(otherKey);
  }
}
