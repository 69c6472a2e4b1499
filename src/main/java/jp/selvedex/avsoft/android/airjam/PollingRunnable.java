/*
 * Each run starts a flip on the controller. It then schedules the view's auto-shuffle runnable
 * again for 10 seconds later.
 */
package jp.selvedex.avsoft.android.airjam;

final class PollingRunnable implements Runnable {
  private AnimationController controller;

  PollingRunnable(AnimationController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    AnimationController.startFlip(controller);
    if (controller.view.handler != null) {
      // Removing the pending post first keeps at most one auto-shuffle callback queued.
      controller.view.handler.removeCallbacks(controller.view.autoShuffleRunnable);
      controller.view.handler.postDelayed(controller.view.autoShuffleRunnable, 10000L);
    }
  }
}
