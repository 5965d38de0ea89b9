/*
 * Radio group that draws its buttons as one joined segmented control. Each child gets a state-list
 * background in the tint colour with corner radii chosen per child by SegmentedRadiusHelper, plus
 * state-based text colours, and all but the last child get a negative trailing margin so adjacent
 * borders overlap. Styling is applied after inflation and again whenever the tint changes.
 */
package com.GalnoTec.QuotesForWhatsapp.Utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.editor.StyleIdArrays;

import com.GalnoTec.QuotesForWhatsapp.R;

public class SegmentedGroup extends RadioGroup {
	private Float cornerRadius;
	private int strokeWidth;
	private int tintColor;
	private int checkedTextColor = -1;
	private Resources resources;
	private SegmentedRadiusHelper cornerHelper;

	/**
	 * Code-created groups use only the resource defaults; checkedTextColor then keeps its initial
	 * value.
	 */
	public SegmentedGroup(Context context) {
		super(context);
		resources = getResources();
		tintColor = resources.getColor(R.color.radio_button_selected_color);
		strokeWidth = (int) getResources().getDimension(R.dimen.radio_button_stroke_border);
		cornerRadius = getResources().getDimension(R.dimen.radio_button_conner_radius);
		cornerHelper = new SegmentedRadiusHelper(this, cornerRadius);
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = getResources();
		tintColor = resources.getColor(R.color.radio_button_selected_color);
		strokeWidth = (int) getResources().getDimension(R.dimen.radio_button_stroke_border);
		cornerRadius = getResources().getDimension(R.dimen.radio_button_conner_radius);
		// Style attributes must be read before the helper is built, because the helper receives
		// the corner radius at construction.
		readStyle(attrs);
		cornerHelper = new SegmentedRadiusHelper(this, cornerRadius);
	}

	private void readStyle(AttributeSet attrs) {
		// Attribute indexes follow StyleIdArrays.segmentedGroupIds: 0 corner radius, 1 stroke
		// width, 2 tint colour, 3 checked text colour; the array is recycled even if a read
		// throws.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleIdArrays.segmentedGroupIds, 0, 0);
		try {
			strokeWidth = (int) a.getDimension(1, getResources().getDimension(R.dimen.radio_button_stroke_border));
			cornerRadius = a.getDimension(0, getResources().getDimension(R.dimen.radio_button_conner_radius));
			tintColor = a.getColor(2, getResources().getColor(R.color.radio_button_selected_color));
			checkedTextColor = a.getColor(3, getResources().getColor(R.color.text_color_primary));
		} finally {
			a.recycle();
		}
	}

	/**
	 * Requires the child to be a Button and the helper's resources to be GradientDrawables,
	 * otherwise the casts throw ClassCastException.
	 */
	private void styleSegment(View selectedSegment) {
		int checkedResource = cornerHelper.getCheckedDrawable();
		int uncheckedResource = cornerHelper.getUncheckedDrawable();
		// State order matters: the first matching entry wins, so pressed takes precedence over
		// checked.
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_pressed}, // pressed
				new int[]{-android.R.attr.state_pressed, -android.R.attr.state_checked}, // unchecked
				new int[]{-android.R.attr.state_pressed, android.R.attr.state_checked}, // checked
		};

		int[] colors = new int[]{
				Color.GRAY,
				tintColor,
				checkedTextColor
		};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		((Button) selectedSegment).setTextColor(colorStateList);
		// mutate gives each segment its own drawable state, so recolouring one does not change
		// other drawables loaded from the same resource.
		Drawable checkedDrawable = resources.getDrawable(checkedResource).mutate();
		Drawable uncheckedDrawable = resources.getDrawable(uncheckedResource).mutate();
		((GradientDrawable) checkedDrawable).setColor(tintColor);
		((GradientDrawable) checkedDrawable).setStroke(strokeWidth, tintColor);
		((GradientDrawable) uncheckedDrawable).setStroke(strokeWidth, tintColor);
		((GradientDrawable) checkedDrawable).setCornerRadii(cornerHelper.getRadii(selectedSegment));
		((GradientDrawable) uncheckedDrawable).setCornerRadii(cornerHelper.getRadii(selectedSegment));
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);
		stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			selectedSegment.setBackground(stateListDrawable);
		} else {
			selectedSegment.setBackgroundDrawable(stateListDrawable);
		}
	}

	/**
	 * Restyles every child; children added after inflation stay unstyled until this or
	 * setTintColor runs.
	 */
	public void updateSegments() {
		int count = super.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			styleSegment(child);
			// The last child keeps its own params, since no segment follows it to overlap.
			if (i == count - 1) {
				break;
			}
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			// Fresh params keep only width, height and weight, so other margins or gravity on the
			// child are dropped; e.g. a stroke of 2 px makes each segment overlap the next by 2
			// px.
			LayoutParams params_new = new LayoutParams(params.width, params.height, params.weight);
			// overlap neighbouring segments so their borders merge
			if (getOrientation() == LinearLayout.HORIZONTAL) {
				params_new.setMargins(0, 0, -strokeWidth, 0);
			} else {
				params_new.setMargins(0, 0, 0, -strokeWidth);
			}
			child.setLayoutParams(params_new);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateSegments();
	}

	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		updateSegments();
	}
}
