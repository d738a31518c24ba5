package eltara.com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import eltara.com.R;

/**
 * A goods name with an optional tag in front of it. The tag is drawn from a small layout
 * (item_ziying, item_ziying2, item_ziying_good, item_good_tag: a TextView tv_tag) and placed over
 * the tag's own characters as an image span, so getText() reads "tag content".
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty or null tag shows the content alone.
     */
    public void setContentAndTag(String content, String tag, int tagLayoutRes) {
        if (TextUtils.isEmpty(tag)) {
            setText(content);
            return;
        }
        View tagView = LayoutInflater.from(getContext()).inflate(tagLayoutRes, null);
        ((TextView) tagView.findViewById(R.id.tv_tag)).setText(tag);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        tagView.measure(unspecified, unspecified);
        // a bitmap needs at least one pixel each way, whatever the measuring gave
        int width = Math.max(1, tagView.getMeasuredWidth());
        int height = Math.max(1, tagView.getMeasuredHeight());
        tagView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        tagView.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        SpannableString text = new SpannableString(tag + " " + content);
        text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
