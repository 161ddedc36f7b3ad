/*
 * Lets dispatchCreateView build the view first and falls back to the superclass's onCreateView
 * only when that returns null on Honeycomb or later.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public abstract class CompatInflaterFactory extends BaseInflaterFactory {
    CompatInflaterFactory() {}

    @Override
    public View onCreateView(final View parent, final String name, final Context context, final AttributeSet attributeSet) {
        final View view = dispatchCreateView(parent, name, context, attributeSet);
        // Below Honeycomb a null result is returned unchanged, with no fallback.
        return (view == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? super.onCreateView(parent, name, context, attributeSet) : view;
    }
}
