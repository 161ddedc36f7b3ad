/*
 * A LayoutInflater.Factory2 whose own hooks create nothing: both onCreateView overloads end by
 * returning null, so the inflater goes on with its default view creation. dispatchCreateView is
 * the abstract hook that subclasses supply.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Creates no view itself: subclasses create them in dispatchCreateView.
 */
public abstract class BaseInflaterFactory implements LayoutInflater.Factory2 {

    abstract View dispatchCreateView(View parent, String name, Context context, AttributeSet attributeSet);

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        // The parentless overload forwards to the four-argument one, so both give the same answer.
        return onCreateView(null, name, context, attributeSet);
    }
}
