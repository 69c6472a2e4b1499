package jp.selvedex.avsoft.android.airjam;

/**
 * AIRJAM状態フラグ
 */
public final class AirJamFlags {

	/** 利用可能フラグ */
	public static boolean enabled = false;
	/** 起動済みフラグ */
	public static boolean running;
	/** 連携状態フラグ */
	public static boolean ready;
	/** 連携パターン */
	public static int mode;
}
