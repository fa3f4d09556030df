/*
 * Collapses long text to four lines in portrait orientation, ending it with an ellipsis and a
 * coloured expand label, and lets a click switch between that short form and the full text with a
 * collapse label. setAutoText sets the text and leaves the overflow check to a pre-draw listener
 * that runs once. That listener stores the full text, builds the short text through getSubString
 * and registers the view as its own click listener. onClick then swaps between the two stored
 * strings and line limits.
 */
package com.ld.sdk.active.weight;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ld.sdk.active.PageManager;
import com.ld.sdk.common.util.GetResouesId;

public class AutoTextView extends TextView implements View.OnClickListener {
    Context mContext;
    String mCompleteText;
    private String mOmitText;
    /**
     * True while the collapsed, four-line form is shown; onClick reads it to decide which form to
     * switch to.
     */
    Boolean isBeyond = false;

    public AutoTextView(Context context) {
        this(context, null);
        mContext = context;
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The break means only the first pass runs, and only when the layout has more than two lines.
     * Everything after the end of line index 2 is replaced with the suffix, so the first three
     * laid-out lines stay visible.
     */
    final void getSubString(String str) {
        Layout layout = getLayout();
        for (int i = 2; i < getLineCount(); i++) {
            int start = layout.getLineEnd(i);
            String suffix = "...<" + mContext.getString(GetResouesId.getId(mContext,"click_expand","string")) + ">";
            String substring = str.substring(start, str.length());
            mOmitText = str.replace(substring, suffix);
            setTextColor(mOmitText);
            break;
        }
    }

    private void setTextColor(String text) {
        setText(text);
        SpannableStringBuilder spanString = new SpannableStringBuilder(getText().toString());
        int color = ContextCompat.getColor(mContext, GetResouesId.getId(mContext, "special_text_color", "color"));
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(color);
        int end = getText().length();
        // 最后6个字符着色
        spanString.setSpan(foreSpan, end - 6, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spanString);
    }

    @Override
    public void onClick(View v) {
        if (isBeyond) {
            isBeyond = false;
            setMaxLines(Integer.MAX_VALUE);
            setTextColor(mCompleteText);
        } else {
            isBeyond = true;
            setMaxLines(4);
            setTextColor(mOmitText);
        }
    }

    public void setAutoText(final String text) {
        if (!TextUtils.isEmpty(text)) {
            setText(text);
            if(PageManager.getInstance().getCurrentDirection() == Configuration.ORIENTATION_PORTRAIT){
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The line count is only known after layout, hence this pre-draw check.
                        // Returning false skips this frame so the shortened text is drawn instead,
                        // and removing the listener limits the check to one pass.
                        if (getLineCount() > 4) {
                            setOnClickListener(AutoTextView.this);
                            mCompleteText = text + "<" + mContext.getString(GetResouesId.getId(mContext, "click_collapse", "string")) + ">";
                            isBeyond = true;
                            setMaxLines(4);
                            getSubString(text);
                        }
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            }
        }
    }
}
