/*
 * Places stamps in pixels at different spots, angles and sizes, and checks that
 * NativeAccess.convertPoints maps them back to their grid points within 0.01.
 */
package com.ellafen.stampsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAccessTest extends StampTestSupport {

    /**
     * Puts points in the nested-list form that convertPoints takes, one [x, y] list per finger.
     */
    static List<List<Float>> asList(float[][] points) {
        List<List<Float>> list = new ArrayList<>();
        for (float[] point : points) {
            List<Float> p = new ArrayList<>();
            p.add(point[0]);
            p.add(point[1]);
            list.add(p);
        }
        return list;
    }

    static void assertPoints(float[][] expected, List<List<Float>> actual) {
        assertEquals(expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], actual.get(i).get(0), 0.01f);
            assertEquals(expected[i][1], actual.get(i).get(1), 0.01f);
        }
    }

    @Test
    public void convertStampGivesTheSameGridPointsWhereverAndHoweverAStampIsPressed() {
        List<List<Float>> here = asList(place(GOLD_STAR, 40, 300, 0, 240));
        // Starts at (250, 60), turned 137 degrees and only 95 px long.
        List<List<Float>> there = asList(place(GOLD_STAR, 250, 60, 137, 95));
        // The baseline's ends come in the other order, so the other end is found first.
        Collections.reverse(there);

        // Five fingers on a 36 by 36 grid.
        assertPoints(GOLD_STAR, NativeAccess.convertPoints(here, 5, 36, 36));
        assertPoints(GOLD_STAR, NativeAccess.convertPoints(there, 5, 36, 36));
        // A four-finger stamp yields its two grid points.
        assertPoints(FOUR_POINT, NativeAccess.convertPoints(asList(place(FOUR_POINT, 90, 90, -70, 180)), 4, 36, 36));
    }
}
