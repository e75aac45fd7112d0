/*
 * Declares a stamp search over six Float values and a tolerance, plus bulk delete and insert.
 */
package com.ellafen.stampsdk.db;

import java.util.List;

public interface StampDao {

    List<Stamp> findStamps(
            Float x1,
            Float y1,
            Float x2,
            Float y2,
            Float x3,
            Float y3,
            Float tol
    );

    void deleteAll();

    void insertAll(Stamp... stamps);
}
