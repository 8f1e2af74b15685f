/*
 * Shifts a coordinate by converting it to polar form and nudging the radius and angle with small
 * sine and cosine terms. It then adds fixed offsets and returns {lat, lon}.
 */
package app.util;

/**
 * 地图平移
 */

public class CoordinateConverter {
    public static double coordinateScale = 52.35987755982988;

    // 地图偏移量
    public static double[] transform(double lat, double lon) {
        // Example: (0, 0) gives z = 0 and theta = 3e-06, so the result is {0.006, 0.0065}.
        double z = Math.sqrt(lon * lon + lat * lat) + Math.sin(coordinateScale * lat) * 2e-05;
        double theta = Math.atan2(lat, lon) + Math.cos(lon * coordinateScale) * 3e-06;
        double mgLon = Math.cos(theta) * z + 0.0065;
        return new double[]{z * Math.sin(theta) + 0.006, mgLon};
    }
}
