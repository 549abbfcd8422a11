/*
 * TextView that switches to a bundled font from assets when it is inflated from XML.
 */
package impulses.audio.player.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import impulses.audio.player.R;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public AdsTextFont(Context context) {
        super(context);
        // A view built in code has no attributes, so it keeps the default typeface.
        applyCustomFont(null);
    }

    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            // The styled attributes are only obtained and recycled; the font is always the fixed
            // asset file, and createFromAsset throws if that asset is missing.
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf"));

            arr.recycle();
        }
    }
}
