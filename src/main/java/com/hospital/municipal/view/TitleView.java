/*
 * Custom header bar that reads its title text and back-button visibility from XML attributes in
 * the constructor. It applies them in onFinishInflate, after inflating R.layout.view_title into
 * itself. The text setters and setTitleRight use views found in onFinishInflate, so they must not
 * be called before it.
 */
package com.hospital.municipal.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.municipal.R;

public class TitleView extends FrameLayout {

    /**
     * Stays empty when the titleText attribute is absent.
     */
    private String titleStr = "";
    private TextView textTitle;
    private OnTitleViewClickListener listener;
    private boolean isShowBackBtn = true;
    private ImageView imageBack;
    private TextView textRight;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.headerTitle);
        if (typedArray.getText(R.styleable.headerTitle_titleText) != null) {
            titleStr = typedArray.getText(R.styleable.headerTitle_titleText).toString();
        }
        // titleWithBack defaults to true, so the back button shows unless the XML turns it off.
        isShowBackBtn = typedArray.getBoolean(R.styleable.headerTitle_titleWithBack, true);
        // The TypedArray has to be recycled after reading because it is a pooled resource.
        typedArray.recycle();
    }

    public void setTitleText(String title) {
        textTitle.setText(title);
    }

    public void setTitleRight(int textRes,View.OnClickListener listener){
        textRight.setVisibility(VISIBLE);
        textRight.setText(textRes);
        textRight.setOnClickListener(listener);
    }

    public void setTitleText(int titleId) {
        textTitle.setText(titleId);
    }

    public void setOnTitleViewClickListener(OnTitleViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(getContext(), R.layout.view_title, this);
        // The layout is inflated even in the editor preview, but views are bound only outside it.
        if(!isInEditMode()) {
            textTitle = (TextView)findViewById(R.id.view_title_text_title);
            textRight = (TextView)findViewById(R.id.view_title_text_right);
            textTitle.setText(titleStr);

            imageBack = (ImageView)findViewById(R.id.view_title_image_back);
            imageBack.setVisibility(isShowBackBtn?VISIBLE:GONE);
            imageBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the default back behaviour; without one the context is
                    // cast to Activity, which is finished with a slide animation.
                    if (listener != null) {
                        listener.onBack(TitleView.this);
                    } else {
                        ((Activity) getContext()).finish();
                        ((Activity) getContext()).overridePendingTransition(R.anim.yoho_left_in, R.anim.yoho_right_out);
                    }
                }
            });
        }
    }

    public interface OnTitleViewClickListener{
        void onBack(View view);
        void onFinish(View view);
    }
}
