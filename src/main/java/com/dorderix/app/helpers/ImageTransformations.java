/*
 * Builds Picasso Transformation objects with RoundedTransformationBuilder. There are
 * rounded-corner transformations with a radius in dp, and oval ones for circular images.
 */
package com.dorderix.app.helpers;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

public class ImageTransformations {
    /**
     * The argument is passed on as the corner radius in dp.
     */
    public static Transformation getRoundedTransformation(int percent) {
        return createRoundedTransformation(percent);
    }

    private static Transformation createRoundedTransformation(int percent) {
        return new RoundedTransformationBuilder()
                .cornerRadiusDp(percent)
                .oval(false)
                .build();
    }

    public static Transformation getCircleTransformation() {
        return createCircleTransformation(40);
    }

    /**
     * Builds an oval transformation.
     */
    public static Transformation createCircleTransformation(int percent) {
        return new RoundedTransformationBuilder().oval(true).build();
    }
}
