package eltara.com;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's clock stands still while the main looper idles, so a scroll animation that polls its
 * Scroller (pull-to-refresh headers) would never end: here the first poll finds the scroll at its
 * end, as if its frames had passed, and the next one finds it finished.
 */
@Implements(Scroller.class)
public class InstantScroller {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        if (real.isFinished()) {
            return false;
        }
        if (real.getCurrX() == real.getFinalX() && real.getCurrY() == real.getFinalY()) {
            real.abortAnimation();
            return false;
        }
        ReflectionHelpers.setField(real, "mCurrX", real.getFinalX());
        ReflectionHelpers.setField(real, "mCurrY", real.getFinalY());
        return true;
    }
}
