/*
 * Bridges touch coordinates to the native convertStamp routine, loaded from the bundled library
 * when the class initialises, turning lists of (x, y) pairs into arrays and the native result back
 * into lists.
 */
package com.ellafen.stampsdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class NativeAccess {

	private static native float[][] convertStamp(float[][] uploadedData, int pointCount, float gridX, float gridY);

	static List<List<Float>> convertPoints(List<List<Float>> uploadedPoints, int pointCount, float gridX, float gridY) {
		// Converts only a list of at least three points whose size equals pointCount; otherwise it
		// logs and returns null, as for 4 touches with pointCount 5.
		if (uploadedPoints.size() >= 3 && uploadedPoints.size() == pointCount) {

			float[][] uploadedData = new float[uploadedPoints.size()][2];

			for(int i = 0; i < uploadedData.length; i++) {
				uploadedData[i][0] = uploadedPoints.get(i).get(0);
				uploadedData[i][1] = uploadedPoints.get(i).get(1);
			}

			float[][] convertedPoints = convertStamp(uploadedData, pointCount, gridX, gridY);
			List<List<Float>> points = new ArrayList<>();

			// The output has as many points as the native code returns, which need not equal
			// pointCount.
			for (int i = 0; i < convertedPoints.length; ++i) {
				float x = convertedPoints[i][0];
				float y = convertedPoints[i][1];

				List<Float> point = new ArrayList<>();

				point.add(x);
				point.add(y);

				points.add(point);
			}

			return points;
		} else {
			Log.e("Ellafen", "Wrong Point Count");
			return null;
		}
	}

	static {
		System.loadLibrary("ss-stamp-sdk-native-lib");
	}
}
