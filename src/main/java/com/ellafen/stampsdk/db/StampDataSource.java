package com.ellafen.stampsdk.db;

import java.util.List;

/**
 * Loads the native library behind sortPoints when the class is first initialised, so a missing
 * library fails here rather than at the first call.
 */
public class StampDataSource {
    static {
        System.loadLibrary("ss-stamp-sdk-native-lib");
    }
    private final StampDao stampDao;

    public StampDataSource(StampDao stampDao) {
        this.stampDao = stampDao;
    }

    public static native float[][] sortPoints(float[][] points);

    /**
     * Finds a stamp that matches the given touch points and tolerance. While more than one
     * stamp matches, the search is repeated with a narrower tolerance, at most seven times, until
     * a narrower one matches none.
     *
     * @param x1        The X coordinate of the first touch point.
     * @param y1        The Y coordinate of the first touch point.
     * @param x2        The X coordinate of the second touch point.
     * @param y2        The Y coordinate of the second touch point.
     * @param x3        The X coordinate of the third touch point.
     * @param y3        The Y coordinate of the third touch point.
     * @param tolerance The tolerance within which to search for stamps.
     * @return The first matching stamp, or null if no stamp matches.
     */
    public Stamp findStamp(Float x1, Float y1, Float x2, Float y2, Float x3, Float y3, Float tolerance) {
        final Float TOLERANCE_INC = 0.2f;

        List<Stamp> stamps = stampDao.findStamps(x1, y1, x2, y2, x3, y3, tolerance);
        // Each retry narrows by 0.2; with tolerance 1.0 the retries use 0.8, 0.6 and so on.
        Float subTolerance = tolerance - TOLERANCE_INC;

        if (stamps.size() > 1) {
            // One match, or none at the narrower tolerance, ends the loop early; the first of the
            // last non-empty result is returned.
            for (int i = 0; i < 7; i++) {
                if (stamps.size() == 1) break;
                List<Stamp> narrower = stampDao.findStamps(x1, y1, x2, y2, x3, y3, subTolerance);
                if (narrower.isEmpty()) break;
                stamps = narrower;
                subTolerance -= TOLERANCE_INC;
            }
        }
        return stamps.size() > 0 ? stamps.get(0) : null;
    }

    /**
     * Clears all stamps from the database.
     */
    public void clear() {
        stampDao.deleteAll();
    }

    /**
     * Saves the given stamps to the database.
     *
     * @param stamps The stamps to save.
     */
    public void saveStamps(Stamp... stamps) {
        for (Stamp stamp : stamps) {
            // All six coordinates are unboxed into the array, so none may be null.
            float[][] sortedPoints = StampDataSource.sortPoints(new float[][]{
                    {stamp.getX1(), stamp.getY1()},
                    {stamp.getX2(), stamp.getY2()},
                    {stamp.getX3(), stamp.getY3()}
            });
            // Writes the sorted order back into the caller's objects before they are inserted.
            stamp.setX1(sortedPoints[0][0]);
            stamp.setY1(sortedPoints[0][1]);
            stamp.setX2(sortedPoints[1][0]);
            stamp.setY2(sortedPoints[1][1]);
            stamp.setX3(sortedPoints[2][0]);
            stamp.setY3(sortedPoints[2][1]);
        }
        stampDao.insertAll(stamps);
    }
}
