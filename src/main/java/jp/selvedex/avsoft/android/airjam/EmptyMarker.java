/*
 * Interface with no members, so implementers take on no methods.
 */
package jp.selvedex.avsoft.android.airjam;

public interface EmptyMarker
{
}
