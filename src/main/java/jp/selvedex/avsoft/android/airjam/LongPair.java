/*
 * Mutable holder for two long values set by the constructor.
 */
package jp.selvedex.avsoft.android.airjam;

final class LongPair {
  public long first;
  public long second;
  
  LongPair(long first, long second)
  {
    this.first = first;
    this.second = second;
  }
}
