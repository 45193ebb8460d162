/*
 * A fluent builder around a single TextView created in the constructor. Each setter applies its
 * change immediately and returns this, so calls can be chained in any order. getTextView returns
 * that same instance every time.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewBuilder {
	private TextView textView;
	private Context context;
	public TextViewBuilder(Context context){
		this.context = context;
		textView = new TextView(context);
	} 
	
	public TextViewBuilder singleLine(){
		textView.setSingleLine();
		return this;
	}
	
	/**
	 * TextView.setTextSize(float) treats the value as scaled pixels (sp).
	 */
	public TextViewBuilder textSize(float size){
		textView.setTextSize(size);
		return this;
	}
	
	public TextViewBuilder textColor(int color){
		textView.setTextColor(color);
		return this;
	}
	
	public TextViewBuilder ellipsize(TextUtils.TruncateAt ellapsize){
		textView.setEllipsize(ellapsize);
		return this;
	}
	
	public TextViewBuilder layoutParams(ViewGroup.LayoutParams layoutParams){
		textView.setLayoutParams(layoutParams);
		return this;
	}
	
	public TextViewBuilder text(String text) {
		textView.setText(text);
		return this;
	}
	
	public TextViewBuilder gravity(int gravity) {
		textView.setGravity(gravity);
		return this;
	}
	
	public TextViewBuilder compoundDrawable(Drawable drawable){
		// Places the drawable on the left at its intrinsic size and clears the other three sides.
		textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		return this;
	}
	
	public TextView getTextView(){
		return textView;
	}
	
}
