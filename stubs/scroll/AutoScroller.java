// Stand-in for AppCompat's ListViewAutoScrollHelper: scrolls a popup list while a drag rests near its edge.
package scroll;

import popup.PopupListView;

public final class AutoScroller {
    public final PopupListView targetView;
    public final PopupListView targetList;
    public final ScrollClamp scroller = new ScrollClamp();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AutoScroller(PopupListView list) {
        targetView = list;
        targetList = list;
    }

    // True while the list can still scroll the way the velocity points.
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.velocity);
        return direction != 0 && targetList.canScrollList(direction);
    }
}
