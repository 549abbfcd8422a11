/*
 * TextView that, when inflated from XML, applies the bundled font and underlines its starting
 * text.
 */
package impulses.audio.player.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import impulses.audio.player.R;

public class UnderlineTextView extends TextView {

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }
    public UnderlineTextView(Context context) {
        super(context);
        applyCustomFont(null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf"));
            // Runs after super has set the text from XML, so that text is what gets underlined.
            underline();

            arr.recycle();
        }
    }

    private void underline() {
        // One UnderlineSpan covers the whole current text; for example, Privacy Policy gets a span
        // from 0 to 14. Text set later through setText is not underlined.
        SpannableString content = new SpannableString(this.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        this.setText(content);
    }
}
