package jp.selvedex.avsoft.android.airjam;

/** ログ出力レベル */
enum AirJamLogLevel {
	/** エラーログ */
	AIRJAM_LOG_LEVEL_ERROR,
	/** 警告ログ */
	AIRJAM_LOG_LEVEL_WARNING,
	/** インフォメーションログ */
	AIRJAM_LOG_LEVEL_INFO,
	/** デバッグログ */
	AIRJAM_LOG_LEVEL_DEBUG,
	/** ベルボースログ */
	AIRJAM_LOG_LEVEL_VERBOSE
}
