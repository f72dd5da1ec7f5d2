package com.lormevio.sports.fitness.helper;

import com.amap.api.location.AMapLocation;
import com.pelrorex.tryfits.common.db.entity.Location;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;
import com.pelrorex.tryfits.common.db.entity.TraceLocation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Smooths a run track with a moving average of latitude and longitude, so GPS jitter does not
 * zigzag the drawn route or add to the distance. A live run feeds its fixes one by one through
 * smoothLocation (average of the last WINDOW fixes); a finished run's splits are smoothed in place
 * by smoothSplits (centred average of up to WINDOW points of the same split).
 */
public class LocationSmoother {

    private static final int WINDOW = 5;

    /**
     * This is per-instance state, so use one smoother per run; reusing it would mix in the
     * previous run's last fixes.
     */
    private final LinkedList<AMapLocation> recent = new LinkedList<>();

    /**
     * Returns a copy of location moved to the average position of it and the fixes before it.
     */
    public AMapLocation smoothLocation(AMapLocation location) {
        recent.addLast(location);
        // The first fixes are averaged over fewer points; the third fix, for example, is the mean
        // of three.
        if (recent.size() > WINDOW) {
            recent.removeFirst();
        }
        double latitude = 0, longitude = 0;
        for (AMapLocation fix : recent) {
            latitude += fix.getLatitude();
            longitude += fix.getLongitude();
        }
        // The input fix is left unchanged; only the position of the returned fix differs.
        AMapLocation smoothed = new AMapLocation(location);
        smoothed.setLatitude(latitude / recent.size());
        smoothed.setLongitude(longitude / recent.size());
        return smoothed;
    }

    /**
     * Resolves every point's location and replaces it with the smoothed one (setMLocation), so the
     * splits can be drawn after the local store is cleared.
     */
    public static void smoothSplits(List<RunSplitModel> splits) {
        if (splits == null) {
            return;
        }
        for (RunSplitModel split : splits) {
            List<TraceLocation> points = split.getTraceLocations();
            if (points == null || points.isEmpty()) {
                continue;
            }
            // The unsmoothed positions are collected first, so each average uses raw neighbours,
            // not points already replaced earlier in this loop.
            List<Location> raw = new ArrayList<>(points.size());
            for (TraceLocation point : points) {
                Location location = point.getMLocation();
                // A point that already has an mLocation is read from it, so a second call smooths
                // the smoothed points again.
                raw.add(location != null ? location : point.getLocation());
            }
            // Half is 2, so point i averages points i-2 to i+2, cut off at the split's ends. The
            // first point of a split averages three points.
            int half = WINDOW / 2;
            for (int i = 0; i < points.size(); i++) {
                // A point without a location is left as it is. Null neighbours are left out of
                // count, which is at least 1 because point i itself is included.
                if (raw.get(i) == null) {
                    continue;
                }
                double latitude = 0, longitude = 0;
                int count = 0;
                for (int j = Math.max(0, i - half); j <= Math.min(points.size() - 1, i + half); j++) {
                    Location neighbour = raw.get(j);
                    if (neighbour == null) {
                        continue;
                    }
                    latitude += neighbour.getLatitude();
                    longitude += neighbour.getLongitude();
                    count++;
                }
                points.get(i).setMLocation(new Location(raw.get(i).getLocationId(), latitude / count, longitude / count));
            }
        }
    }
}
