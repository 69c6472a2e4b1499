/*
 * When a tab view gains focus, selects that tab in the TabWidget and asks MediaQueryHelper to
 * highlight it against the child at selectedIndex; losing focus does nothing.
 */
package jp.selvedex.avsoft.android.airjam;

import android.app.Activity;
import android.view.View;
import android.widget.TabWidget;

/**
 * this class implements tab focus change listener.
 */
final class TabFocusChangeListener implements android.view.View.OnFocusChangeListener {
  private final TabWidget tabs;
  
  TabFocusChangeListener(TabWidget theTabs) {
      this.tabs = theTabs;
  }
  /**
   * Focus changed to an item within a tab.
   */
  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      
      // Linear scan by reference; a view not among the tab views changes nothing, and the loop
      // stops at the first match.
      for (int index = 0; index < tabs.getTabCount(); index++) {
          if (tabs.getChildTabViewAt(index) == v) {
              tabs.setCurrentTab(index);
              Activity activity = (Activity) tabs.getContext();
              MediaQueryHelper.highlight(activity, v, tabs.getChildAt(MediaQueryHelper.selectedIndex).getId());
              break;
          }
      }
    }
  }
}
