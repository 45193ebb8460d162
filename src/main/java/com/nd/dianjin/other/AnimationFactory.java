/*
 * Builds view animations as AnimationSet objects, mostly a translate or scale paired with a fade
 * of equal length so both parts finish together. fadeIn and fadeOut instead wrap the platform's
 * stock fade resources, loaded through the given context.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	public static AnimationSet slideInFadeIn(Context context) {
		// False lets each child keep its own interpolator rather than taking the set's; every set
		// here is built this way.
		AnimationSet slidFadeIn = new AnimationSet(false);
		// X starts one parent width to the right and ends at the view's own place while Y stays
		// put, so the view slides in from the right edge.
		TranslateAnimation slideIn = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f);
		slideIn.setDuration(2000);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(2000);
		slidFadeIn.addAnimation(slideIn);
		slidFadeIn.addAnimation(fadeIn);
		return slidFadeIn;
	}

	public static AnimationSet slideOutFadeOut(Context context) {
		AnimationSet slidFadeOut = new AnimationSet(false);
		// X runs from the view's place to minus one parent width, carrying it off the left side as
		// it fades.
		TranslateAnimation slideOut = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		slideOut.setDuration(2000);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(2000);
		slidFadeOut.addAnimation(slideOut);
		slidFadeOut.addAnimation(fadeOut);
		return slidFadeOut;
	}

	public static AnimationSet slideUpFadeIn(Context context) {
		AnimationSet animationSet = new AnimationSet(false);
		// Pixel offsets (fromX, toX, fromY, toY): the view starts 100 px below its place and rises
		// into it.
		TranslateAnimation slideIn = new TranslateAnimation(0, 0, 100, 0);
		slideIn.setDuration(1000);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(1000);
		animationSet.addAnimation(slideIn);
		animationSet.addAnimation(fadeIn);
		return animationSet;
	}

	public static AnimationSet slideDownFadeOut(Context context) {
		AnimationSet animationSet = new AnimationSet(false);
		// Y goes from 0 to -100 px, and negative Y is up on screen, so the view rises 100 px while
		// fading.
		TranslateAnimation slideOut = new TranslateAnimation(0, 0, 0, -100);
		slideOut.setDuration(1000);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(1000);
		animationSet.addAnimation(slideOut);
		animationSet.addAnimation(fadeOut);
		return animationSet;
	}

	public static AnimationSet fadeOutDelayed(Context context) {
		AnimationSet animationSet = new AnimationSet(false);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(300);
		// Waits 1200 ms, then fades over 300 ms, so the view is gone 1500 ms after start.
		fadeOut.setStartOffset(1200);
		animationSet.addAnimation(fadeOut);
		return animationSet;
	}

	public static AnimationSet scaleRotateOut(Context context) {
		AnimationSet scaleRotate = new AnimationSet(false);
		float x = 50.0f;
		float y = 50.0f;
		ScaleAnimation biggerAnim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 0.6f,
				x, y);
		biggerAnim.setFillAfter(false);
		biggerAnim.setDuration(700);
		// Second phase starts at 700 ms, when the first scale ends, from the same 1.4 by 0.6 size;
		// over 400 ms, accelerating, it shrinks to zero about the 50,50 pixel pivot while turning
		// 45 degrees counter-clockwise, ending at 1100 ms.
		AnimationSet shorterAndFadeOut = new AnimationSet(false);
		shorterAndFadeOut.setStartOffset(700);
		shorterAndFadeOut.setInterpolator(new AccelerateInterpolator());
		ScaleAnimation shorterAnim = new ScaleAnimation(1.4f, 0.0f, 0.6f, 0.0f,
				x, y);
		shorterAnim.setDuration(400);
		shorterAndFadeOut.addAnimation(shorterAnim);
		RotateAnimation rotateAnim = new RotateAnimation(0, -45, x, y);
		rotateAnim.setDuration(400);
		shorterAndFadeOut.addAnimation(rotateAnim);
		scaleRotate.addAnimation(biggerAnim);
		scaleRotate.addAnimation(shorterAndFadeOut);
		return scaleRotate;
	}
	
	public static AnimationSet fadeIn(Context context) {
		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(AnimationUtils.loadAnimation(context,
				android.R.anim.fade_in));
		return anim;
	}
	
	public static AnimationSet fadeOut(Context context) {
		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(AnimationUtils.loadAnimation(context,
				android.R.anim.fade_out));
		return anim;
	}
}
