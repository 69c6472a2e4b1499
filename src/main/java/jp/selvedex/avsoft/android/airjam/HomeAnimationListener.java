/*
 * Keeps the owner's resumeFlag false while an animation starts or repeats and sets it true only
 * when the animation ends, so the flag reads true once the animation has finished.
 */
package jp.selvedex.avsoft.android.airjam;

import android.view.animation.Animation;

/**
 * アニメーションリスナ
 */
final class HomeAnimationListener implements Animation.AnimationListener {
	private AirJam_HomeActivity activity;
	
	/**
	 * コンストラクタ
	 * @param owner AirJam_HomeActivity
	 */
	HomeAnimationListener(AirJam_HomeActivity owner) {
		this.activity=owner;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		//アニメーション終了時にresumeフラグをtrueとする
		this.activity.resumeFlag = true;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		this.activity.resumeFlag = false;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.resumeFlag = false;
	}
}
