/*
 * Collects pieces in order with Span.impl().append(...), each made by Span.builder and optionally
 * given textColor and click; into then concatenates them into one SpannableStringBuilder, marks
 * each piece's own character range with its click and colour spans, and sets the result on the
 * TextView.
 */
package com.allelor.netApi.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of a text, optionally coloured and clickable; Span.impl() joins pieces into a
 * TextView.
 */
public class Span {

    public interface OnClickSpanListener {
        void onClick(String content, View view);
    }

    private final String content;
    /**
     * Zero means no colour: into adds a colour span only when this is non-zero.
     */
    private int textColorRes;
    private OnClickSpanListener clickListener;

    private Span(String content) {
        this.content = content;
    }

    public static Span builder(String content) {
        return new Span(content);
    }

    public static Builder impl() {
        return new Builder();
    }

    public Span textColor(int colorRes) {
        this.textColorRes = colorRes;
        return this;
    }

    public Span click(OnClickSpanListener listener) {
        this.clickListener = listener;
        return this;
    }

    public static class Builder {
        private final List<Span> spans = new ArrayList<>();

        public Builder append(Span span) {
            spans.add(span);
            return this;
        }

        public void into(TextView textView) {
            SpannableStringBuilder text = new SpannableStringBuilder();
            for (final Span span : spans) {
                // Taken before the append so the spans cover exactly this piece: after "Read " (5
                // chars), "terms" spans 5 to 10.
                int start = text.length();
                text.append(span.content);
                if (span.clickListener != null) {
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            span.clickListener.onClick(span.content, widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Overrides without calling super, so the clickable text gets neither
                            // underline nor link colour and keeps the TextView's colour unless a
                            // colour span applies.
                            ds.setUnderlineText(false);
                        }
                    }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView does not deliver taps to
                    // ClickableSpan; it is set only when some piece is clickable.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (span.textColorRes != 0) {
                    // textColorRes is a colour resource id resolved through the TextView's
                    // context, not a colour value.
                    text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), span.textColorRes)),
                            start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(text);
        }
    }
}
