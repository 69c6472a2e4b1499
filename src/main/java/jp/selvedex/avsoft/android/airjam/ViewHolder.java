/*
 * Plain holder of two TextView and two ImageView references.
 */
package jp.selvedex.avsoft.android.airjam;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
  TextView title;
  TextView subtitle;
  ImageView icon;
  ImageView badge;
}
