// Stand-in for the AMap search SDK class com.amap.api.services.poisearch.PoiSearch, a remote
// service answered here from the local POI list the run hands in with setLocalPois(...).
// searchPOIAsyn() answers on the main thread with code 1000 and the page (page numbers start
// at 1) of the places whose title or address holds the keyword (any place for an empty keyword)
// and, with a bound, that lie within its radius, nearest first.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public static final int CODE_SUCCESS = 1000;

    private static final List<PoiItem> localPois = new ArrayList<>();

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        /**
         * Category and city are kept but never used in matching in this stub, unlike the AMap
         * search service, which narrows its results by them.
         */
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** The places this run's POI service knows. */
    public static void setLocalPois(List<PoiItem> pois) {
        synchronized (localPois) {
            localPois.clear();
            localPois.addAll(pois);
        }
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The search runs at once on the calling thread and only the answer is posted; the AMap SDK
     * runs the search off the calling thread and answers with an error code when it fails.
     */
    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        List<PoiItem> matches = new ArrayList<>();
        synchronized (localPois) {
            for (PoiItem item : localPois) {
                if (matchesKeyword(item) && distance(item) <= (bound == null ? Float.MAX_VALUE : bound.radiusInMeters)) {
                    matches.add(item);
                }
            }
        }
        if (bound != null) {
            Collections.sort(matches, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(distance(a), distance(b));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = Math.max(0, (query.pageNum - 1) * query.pageSize);
        for (int i = from; i < matches.size() && i < from + query.pageSize; i++) {
            page.add(matches.get(i));
        }
        return page;
    }

    private boolean matchesKeyword(PoiItem item) {
        String keyword = query.keyword;
        return keyword == null || keyword.isEmpty()
                || (item.getTitle() != null && item.getTitle().contains(keyword))
                || (item.getSnippet() != null && item.getSnippet().contains(keyword));
    }

    private float distance(PoiItem item) {
        if (bound == null || item.getLatLonPoint() == null) {
            return 0;
        }
        return CoordinateConverter.calculateLineDistance(
                new DPoint(bound.center.getLatitude(), bound.center.getLongitude()),
                new DPoint(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
    }
}
