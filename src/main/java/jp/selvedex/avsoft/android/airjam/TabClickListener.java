/*
 * Tab click handler that re-highlights tabs in the activity owning the TabWidget.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.view.View;
import android.widget.TabWidget;

final class TabClickListener implements android.view.View.OnClickListener {
    private final TabWidget tabs;
    
    TabClickListener(TabWidget theTabs) {
        this.tabs = theTabs;
    }
    
    /**
     * Clicked tab.
     */
    @Override
    public final void onClick(View v) {
      Activity activity = (Activity) tabs.getContext();
      // Passes the clicked view plus the ID of the tab child at MediaQueryHelper.selectedIndex.
      MediaQueryHelper.highlight(activity, v, tabs.getChildAt(MediaQueryHelper.selectedIndex).getId());
    }
}
