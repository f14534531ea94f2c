/*
 * AppCompat edit text with the two standard view constructors, so it can be built in code or from
 * XML; setHintText forwards to setHint.
 */
package com.bririnex.spider.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 输入框
 */
public class BaseEditText extends AppCompatEditText {

    public BaseEditText(Context context) {
        super(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHintText(String hint) {
        setHint(hint);
    }
}
