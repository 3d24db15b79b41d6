/*
 * Inflates its own layout into itself and shows or hides four buttons by a string type. The type
 * comes from the layout's tag when there is one, else "1", and can be changed later with
 * setTitleBarType. The title text is set separately through setTitle.
 */
package com.bridetra.telvavia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.telvavia.R;

/**
 * The screens' title bar: a title and the buttons of its type. A click on a button reaches the
 * listener set with setOnClickListener as a click on that button (iv_title1_left, iv_title2_left,
 * iv_title3_right1, iv_title3_right2). The type is "1" (back), "2" (close), "6" (filter and
 * refresh), "7" (refresh) or any other (title only); the layout may give the first type as its tag.
 */
public class BizTitleBar extends RelativeLayout {

    public static final int[] BUTTON_IDS = {R.id.iv_title1_left, R.id.iv_title2_left, R.id.iv_title3_right1, R.id.iv_title3_right2};

    public String type = "1";
    public TextView titleView;

    public BizTitleBar(Context context) {
        this(context, null);
    }

    public BizTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.biz_title_bar, this);
        // A background given in the layout is kept; only a bar without one gets the default title
        // color.
        if (getBackground() == null) {
            setBackgroundResource(R.color.base_title_bg);
        }
        titleView = findViewById(R.id.tv_title);
        // Runs after inflation because it looks up the buttons; an XML tag such as "6" picks the
        // type without any code.
        setTitleBarType(getTag() != null ? getTag().toString() : type);
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleBarType(String type) {
        this.type = type;
        // Each button shows only for its types: "6" shows both right buttons, "7" only
        // iv_title3_right2, and a type such as "3" hides all four.
        show(R.id.iv_title1_left, "1".equals(type));
        show(R.id.iv_title2_left, "2".equals(type));
        show(R.id.iv_title3_right1, "6".equals(type));
        show(R.id.iv_title3_right2, "6".equals(type) || "7".equals(type));
    }

    public void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes to the four buttons, not to the bar itself, so a tap on the title or
        // background reports nothing; hidden buttons still hold it.
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(listener);
        }
    }
}
