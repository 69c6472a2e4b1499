/*
 * Shuts the home screen down in a fixed order. If a helper exists it closes the SPP connection,
 * then waits five seconds on the running thread and dismisses searchDialog. It then unbinds the
 * helper, clears the ready flag and finishes the activity.
 */
package jp.selvedex.avsoft.android.airjam;

final class DelayedFinishRunnable implements Runnable {

    private AirJam_HomeActivity activity;

    DelayedFinishRunnable(AirJam_HomeActivity activity) {
        this.activity = activity;
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        try {
            if (activity.bluetoothHelper != null) {
                activity.bluetoothHelper.closeSppConnect();
            }
            Thread.sleep(5000);
            activity.searchDialog.dismiss();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (activity.bluetoothHelper != null) {
            activity.bluetoothHelper.unbind(activity);
        }
        AirJamFlags.ready = false;
        activity.finish();
    }
}
