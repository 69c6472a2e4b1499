package jp.selvedex.avsoft.android.airjam;

/**
 * A mutable pair of two long values.
 */
final class LongPair {
  public long first;
  public long second;
  
  LongPair(long paramLong1, long paramLong2)
  {
    this.first = paramLong1;
    this.second = paramLong2;
  }
}
