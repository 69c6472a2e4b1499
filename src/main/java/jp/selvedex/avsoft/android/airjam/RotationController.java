/*
 * Holds the parameters of a flip animation on the select-song activity's nowPhotoLayout. setUp
 * fills them for a half turn from 0 to 180 degrees, with 360 as the end angle, the given centre,
 * zero depth and reverse set. startAnimation then runs a 500 ms FlipAnimation and hands toDegrees,
 * endDegrees and depthZ to a FlipAnimationListener. Calling startAnimation without setUp first
 * uses the default zeros, a flip from 0 to 0.
 */
package jp.selvedex.avsoft.android.airjam;

/**
 * 回転制御クラス
 */
public final class RotationController {
    
    private final int timeout;
    /*package*/ final AirJam_SelectSongActivity activity;
    
    float fromDegrees;
    float toDegrees;
    float endDegrees;
    
    float centerX;
    float centerY;
    float depthZ;
    
    boolean reverse;
    
    
    public RotationController(AirJam_SelectSongActivity activity) {
        super();
        
        this.activity = activity;
        this.timeout = 10000;
    }

    /**
     * 設定済みの値で回転アニメーションを開始する
     * @param controller RotationController
     */
    static void startAnimation(RotationController controller) {
        FlipAnimation animation = new FlipAnimation(controller.fromDegrees, controller.toDegrees,
                controller.centerX, controller.centerY, controller.depthZ, controller.reverse);
        animation.setDuration(500L);
        animation.setAnimationListener(new FlipAnimationListener(controller.activity,
                controller.toDegrees, controller.endDegrees, controller.depthZ));
        controller.activity.nowPhotoLayout.startAnimation(animation);
    }

    /**
     * 回転の初期値を設定する
     * @param controller RotationController
     * @param centerX 回転の中心X
     * @param centerY 回転の中心Y
     */
    static void setUp(RotationController controller, float centerX, float centerY) {
        controller.fromDegrees = 0.0F;
        controller.toDegrees = 180.0F;
        controller.endDegrees = 360.0F;
        controller.centerX = centerX;
        controller.centerY = centerY;
        controller.depthZ = 0.0F;
        controller.reverse = true;
    }
}
