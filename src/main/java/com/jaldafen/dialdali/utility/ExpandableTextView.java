/*
 * Shows text cut to 120 characters plus an ellipsis and switches between the cut and the whole
 * text on each tap. setText records the full text and resets to cut; the click handler redraws
 * from that record.
 */
package com.jaldafen.dialdali.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a long text shortened with an ellipsis; a tap shows it whole, another tap shortens it
 * again. A short text shows whole.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int TRIM_LENGTH = 120;
    // No initializers: TextView's constructor already calls setText, which sets both.
    private CharSequence fullText;
    private boolean trimmed;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * A new text starts shortened.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        trimmed = true;
        super.setText(getDisplayableText(), type);
    }

    private CharSequence getDisplayableText() {
        if (trimmed && fullText != null && fullText.length() > TRIM_LENGTH) {
            // A 150-character text shows its first 120 characters plus "..."; a text of 120
            // characters or fewer shows whole in both states.
            return fullText.subSequence(0, TRIM_LENGTH) + "...";
        }
        return fullText;
    }

    @Override
    public void onClick(View v) {
        trimmed = !trimmed;
        // Calls super.setText so the cut text shown does not overwrite fullText, as this class's
        // own setText would.
        super.setText(getDisplayableText(), BufferType.NORMAL);
    }
}
