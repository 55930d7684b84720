/*
 * Builds drawables: a two-colour gradient, a gradient whose solid colour follows the drawable
 * state through a colour state list, and a shape that draws a row of rating stars. The star shape
 * first paints the rated and unrated spans as rectangles. It then fills everything outside the
 * star outlines with the star colour, so the rectangles show only inside the stars. The tinted
 * gradient keeps its list and resolves it again whenever the state changes.
 */
package com.tnkfactory.ad.pub.drawing;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public final class DrawableFactory {
	
	/**
	 * A direction of 0 gives a left-to-right gradient, and any other value gives top-to-bottom;
	 * onColor is the start colour and offColor the end colour.
	 */
	public static GradientDrawable createGradient( int direction , int onColor, int offColor) {
		GradientDrawable d;
		if( direction == 0 ) {
			d = new GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT, new int[] { onColor, offColor } );
		} else {
			d = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { onColor, offColor } );
		}
		return d;
	}
	
	/***
	 * Gradient drawable that supports tint by setColor(ColorStateList).
	 */
	public final static class TintedGradientDrawable extends GradientDrawable {
		
		/**
		 * While this is null the drawable reports itself stateless, so state changes do not retint
		 * it and the colour stays whatever was last set.
		 */
		public ColorStateList tintList = null;
		
		@Override
		public final boolean isStateful() {
			return this.tintList != null;
		}
		
		@Override
		public final boolean onStateChange(final int[] states) {
			// A state set with no matching entry in the list resolves to transparent.
			if (this.tintList != null) {
				this.setColor(this.tintList.getColorForState(states, Color.TRANSPARENT));
				return true;
			}
			return false;
		}
		
		@Override
		public final void setColor(final ColorStateList tintList) {
			this.tintList = tintList;
			if( this.tintList == null ) {
				this.setColor(Color.TRANSPARENT);
			} else {
				final int[] states = this.getState();
				this.setColor(this.tintList.getColorForState(states, Color.TRANSPARENT));
			}
		}
	}
	
	/***
	 * Shape drawn for rating stars.
	 */
	public final static class RatingStarShape extends android.graphics.drawable.shapes.Shape {
		
		/**
		 * Share of the star row drawn as rated, expected between 0 and 1; draw multiplies
		 * contentWidth by it to get doneWidth.
		 */
		public float fraction;
		public int starCount;
		public int starColor;
		public Paint filledPaint;
		public Paint emptyPaint;
		public Path starPath;
		
		public RatingStarShape( float fraction, int starCount, int fillPaintColor, int emptyPaintColor, int starColor ) {
			super();
			
			this.starPath = new Path();
			this.filledPaint = new Paint( Paint.ANTI_ALIAS_FLAG);
			this.emptyPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
			
			this.fraction = fraction;
			this.starCount = starCount;
			
			this.filledPaint.setStyle(Paint.Style.FILL);
			this.filledPaint.setColor(fillPaintColor);
			this.emptyPaint.setStyle(Paint.Style.FILL);
			this.emptyPaint.setColor(emptyPaintColor);
			this.starColor = starColor;
		}
		
		@Override 
		public final android.graphics.drawable.shapes.Shape clone() {
			// Builds fresh paints and a fresh path from the stored values, so the copy does not
			// share the Path that draw resets.
			return new RatingStarShape(this.fraction, this.starCount, this.filledPaint.getColor(), this.emptyPaint.getColor(), this.starColor);
        }
		
		@Override
		public final void draw(Canvas canvas, Paint paint) {
			float width = canvas.getWidth(); 
	        float height = canvas.getHeight();

	        // each star occupies a square cell, limited by the canvas height
	        int starSize = (int) (width / this.starCount);
	        // For example, a 500 by 60 canvas with five stars gives 100 from the width, which is
	        // capped to 60; paddingTop is then 0, contentWidth 300, and a fraction of 0.5 gives
	        // doneWidth 150.
	        if (height < starSize) {
	        	starSize = (int) height;
	        }

	        int paddingTop = (int) (height - starSize) / 2;

	        int contentWidth = this.starCount * starSize;
	        int doneWidth = (int) (contentWidth * this.fraction);
	        // The rectangles stop 2 pixels above the bottom of the star cell.
	        int bottom = starSize + paddingTop - 2;

	        Rect doneBounds = new Rect(0, paddingTop, doneWidth, bottom);
	        canvas.drawRect(doneBounds, this.filledPaint);

	        Rect todoBounds = new Rect(doneWidth, paddingTop, contentWidth, bottom);
	        canvas.drawRect(todoBounds, this.emptyPaint);
	        
	        final float innerRadiusRatio = 0.4f;

	        float starCenterX = starSize / 2.f;
	        float centerY = paddingTop + (starSize / 2.f);

	        final float starRadius = 0.98f * starSize * 0.5f;
	        final float starInnerRadius = innerRadiusRatio * starRadius;

	        // five points per star, starting at the top
	        final double rotation = 2 * Math.PI / 5;
	        final double startAngle = -1.5707999467849731;
	        
	        this.starPath.reset();
	        // Inverse fill paints everything outside the star outlines, so the star colour covers
	        // the rectangles except inside the stars.
	        this.starPath.setFillType(Path.FillType.INVERSE_WINDING);

	        for (int i = 0; i < this.starCount; i++) {
	            this.starPath.moveTo(
	                    (float) (starCenterX + starRadius * Math.cos(startAngle)),
	                    (float) (centerY + starRadius * Math.sin(startAngle))
	            );

	            // Each star alternates outer points and inner notches, giving ten vertices; each
	            // notch sits halfway between two outer angles at 0.4 of the outer radius.
	            this.starPath.lineTo(
	                    (float) (starCenterX + starInnerRadius * Math.cos(rotation / 2 + startAngle)),
	                    (float) (centerY + starInnerRadius * Math.sin(rotation / 2 + startAngle))
	            );

	            for (int j = 1; j < 5; j ++) {
	                double angle = j * rotation + startAngle;
	                this.starPath.lineTo(
	                        (float) (starCenterX + starRadius * Math.cos(angle)),
	                        (float) (centerY + starRadius * Math.sin(angle))
	                );

	                this.starPath.lineTo(
	                        (float) (starCenterX + starInnerRadius * Math.cos(angle + rotation / 2)),
	                        (float) (centerY + starInnerRadius * Math.sin(angle + rotation / 2))
	                );
	            }
	            this.starPath.close();

	            // Moves to the next cell; cells start at x=0 and sit side by side with no gap.
	            starCenterX = starCenterX + starSize;
	        }
	        
	        // Uses the paint passed in by the caller and overwrites its colour.
	        paint.setColor(this.starColor);
	        canvas.drawPath(starPath, paint);
	}
	}
}
