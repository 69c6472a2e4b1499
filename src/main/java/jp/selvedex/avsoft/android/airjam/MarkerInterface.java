package jp.selvedex.avsoft.android.airjam;

/**
 * marker interface.
 */
public interface MarkerInterface {
  
}
