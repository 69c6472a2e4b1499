/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package jp.selvedex.avsoft.android.airjam;

public interface AirJamCallback  {
}
