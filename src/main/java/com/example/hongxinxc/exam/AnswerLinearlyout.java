/*
 * LinearLayout subclass whose single constructor just hands the Context to LinearLayout.
 */
package com.example.hongxinxc.exam;

import android.content.Context;
import android.widget.LinearLayout;

public class AnswerLinearlyout extends LinearLayout {

    public AnswerLinearlyout(Context context) {

        super(context);

    }
}
