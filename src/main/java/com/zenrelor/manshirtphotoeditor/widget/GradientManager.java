/*
 * Builds shaders of random geometry over an area of the given size, each with two to four random
 * opaque colours spread evenly along it.
 */
package com.zenrelor.manshirtphotoeditor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

/**
 * Random gradients of random colours, spanning an area of the given size.
 */
public class GradientManager {

    private final Random mRandom = new Random();
    private final int mWidth;
    private final int mHeight;

    public GradientManager(Context context, Point size) {
        // Clamping to 1 keeps every nextInt bound positive, since nextInt(0) throws for an empty
        // size.
        mWidth = Math.max(1, size.x);
        mHeight = Math.max(1, size.y);
    }

    private int[] getRandomColors() {
        // 2 + nextInt(3) gives 2, 3 or 4 colours.
        int[] colors = new int[2 + mRandom.nextInt(3)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.rgb(mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256));
        }
        return colors;
    }

    /** From one random edge point of the area to another. */
    public Shader getRandomLinearGradient() {
        // Runs from a random point on the top edge to one on the bottom edge, mirrored beyond both
        // ends.
        return new LinearGradient(mRandom.nextInt(mWidth), 0, mRandom.nextInt(mWidth), mHeight,
                getRandomColors(), null, Shader.TileMode.MIRROR);
    }

    public Shader getRandomRadialGradient() {
        // The radius lies from 1 up to the longer side, so it is never zero.
        return new RadialGradient(mRandom.nextInt(mWidth), mRandom.nextInt(mHeight),
                1 + mRandom.nextInt(Math.max(mWidth, mHeight)), getRandomColors(), null, Shader.TileMode.MIRROR);
    }

    public Shader getRandomSweepGradient() {
        return new SweepGradient(mRandom.nextInt(mWidth), mRandom.nextInt(mHeight), getRandomColors(), null);
    }
}
