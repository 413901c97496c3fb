/*
 * A LinearLayout that finds its handle and content children by the resource ids given in its XML
 * attributes, and hides the content once inflation is done. A handle click slides the content open
 * or shut by animating its height, or its width when the orientation is horizontal, between 0 and
 * its measured size. The click is skipped while a slide started earlier is still running. When a
 * slide ends, the layout parameter it changed is restored, and content that was closed is set to
 * GONE. An interpolator set from outside is applied only to slides started after the call.
 */
package com.elritor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.elritor.kortrans.R;

// Tutamağına (handle) dokunulunca içeriğini (content) kaydırarak açıp kapatan panel.
public class Panel extends LinearLayout {
	/**
	 * A position of TOP or BOTTOM gives a vertical layout; any other value gives a horizontal one.
	 */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;

	private final int handleId;
	private final int contentId;
	private final int duration;
	private View content;
	private Interpolator interpolator;
	private ValueAnimator animator;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		int position = a.getInteger(R.styleable.Panel_position, BOTTOM);
		// Slide length in milliseconds; it is 750 when the attribute is absent.
		duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		// The handle and content ids fall back to 0, so the layout has to set both.
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		a.recycle();
		setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This can only run once the children have been inflated. Starting the content as GONE
		// makes the first handle click open it.
		content = findViewById(contentId);
		content.setVisibility(GONE);
		findViewById(handleId).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// kayarken dokunulursa yok sayılır; yoksa ikinci kayış ara boyu asıl boy sanar
				if (animator == null || !animator.isStarted()) slide(content.getVisibility() != VISIBLE);
			}
		});
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	// içeriğin boyunu (yatay panelde enini) 0 ile tam boyu arasında canlandırır
	private void slide(final boolean open) {
		final boolean vertical = getOrientation() == VERTICAL;
		final ViewGroup.LayoutParams lp = content.getLayoutParams();
		// The original height or width, for example WRAP_CONTENT, is kept because the animation
		// overwrites it with pixel sizes and onAnimationEnd puts it back.
		final int original = vertical ? lp.height : lp.width;
		// The content is made visible before measuring so it can be seen during an opening slide.
		content.setVisibility(VISIBLE);
		// Measures the content across the panel's exact width, with its height left free, to get
		// its natural size, or the reverse for a horizontal panel.
		content.measure(MeasureSpec.makeMeasureSpec(getWidth(), vertical ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(getHeight(), vertical ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY));
		int size = vertical ? content.getMeasuredHeight() : content.getMeasuredWidth();

		// Kept in a field so that the handle's click listener can tell whether a slide is still
		// running.
		animator = open ? ValueAnimator.ofInt(0, size) : ValueAnimator.ofInt(size, 0);
		animator.setDuration(duration);
		if (interpolator != null) animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				if (vertical) lp.height = (Integer) animation.getAnimatedValue();
				else lp.width = (Integer) animation.getAnimatedValue();
				content.setLayoutParams(lp);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Putting back the original parameter lets the content lay out at its own size,
				// rather than the last animated pixel value.
				if (vertical) lp.height = original;
				else lp.width = original;
				content.setLayoutParams(lp);
				if (!open) content.setVisibility(GONE);
			}
		});
		animator.start();
	}
}
