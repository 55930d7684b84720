/*
 * Checks the drawables DrawableFactory builds under Robolectric. A direction number chooses a
 * gradient's orientation. A tinted gradient's color follows the drawable state. A rating-star
 * shape, drawn into a bitmap with native graphics, is filled according to a fraction.
 */
package com.tnkfactory.ad.pub.drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class DrawableFactoryTest {

    @Test
    public void gradientDirectionChoosesOrientation() {
        // Direction 0 gives LEFT_RIGHT and direction 2 gives TOP_BOTTOM, and the colors keep their
        // start-then-end order.
        GradientDrawable horizontal = DrawableFactory.createGradient(0, Color.RED, Color.BLUE);
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, horizontal.getOrientation());
        assertArrayEquals(new int[] { Color.RED, Color.BLUE }, horizontal.getColors());

        GradientDrawable vertical = DrawableFactory.createGradient(2, Color.GREEN, Color.BLACK);
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, vertical.getOrientation());
        assertArrayEquals(new int[] { Color.GREEN, Color.BLACK }, vertical.getColors());
    }

    @Test
    public void tintedGradientFollowsState() {
        DrawableFactory.TintedGradientDrawable drawable = new DrawableFactory.TintedGradientDrawable();
        // The drawable is not stateful until a ColorStateList is set.
        assertFalse(drawable.isStateful());

        drawable.setColor(new ColorStateList(
                new int[][] { { android.R.attr.state_pressed }, {} },
                new int[] { Color.RED, Color.BLUE }));
        assertTrue(drawable.isStateful());
        // getColor reports, as its default, the color resolved for the current state: blue with no
        // state, because the empty set matches anything.
        assertEquals(Color.BLUE, drawable.getColor().getDefaultColor());

        drawable.setState(new int[] { android.R.attr.state_pressed });
        // Pressed matches the first entry, so red; clearing the state returns to blue.
        assertEquals(Color.RED, drawable.getColor().getDefaultColor());
        drawable.setState(new int[0]);
        assertEquals(Color.BLUE, drawable.getColor().getDefaultColor());
    }

    /**
     * Native mode makes Canvas really rasterize, so pixels can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratingStarsShowFractionFilled() {
        // With fraction 0.5, the checks below expect red over the first two star centres and gray
        // over the last two; the middle star, centred at x = 100, is not checked.
        DrawableFactory.RatingStarShape shape =
                new DrawableFactory.RatingStarShape(0.5f, 5, Color.RED, Color.GRAY, Color.WHITE);
        Bitmap bitmap = draw(shape);

        // 200x40 with 5 stars: 40px cells, star centres at x = 20, 60, 100, 140, 180 and y = 20.
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        assertEquals(Color.RED, bitmap.getPixel(60, 20));
        assertEquals(Color.GRAY, bitmap.getPixel(140, 20));
        assertEquals(Color.GRAY, bitmap.getPixel(180, 20));
        // A point near a cell corner lies outside the star and takes the third color, white.
        assertEquals(Color.WHITE, bitmap.getPixel(2, 2));

        // A clone must draw the same pixels, so it keeps the fraction, star count and colors.
        assertTrue(bitmap.sameAs(draw(shape.clone())));
    }

    private static Bitmap draw(android.graphics.drawable.shapes.Shape shape) {
        // ARGB_8888 keeps exact colors, so getPixel can match the Color constants.
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        shape.draw(new Canvas(bitmap), new Paint());
        return bitmap;
    }
}
