/*
 * Searches for points of interest within a 3000 m radius of a given position using the AMap search
 * SDK, asking for 20 results per page. searchAround and reload restart at page 1 and build a new
 * query and search object. nextPage reuses the last query and search object with the page number
 * raised, so a search must have been started before it is called. A loading-started status is
 * posted before each search, and each result replaces items and is published with the current
 * loadType, followed by a loading-finished status.
 */
package com.lormevio.sports.fitness.presenter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.lormevio.sports.fitness.data.common.LocalLocation;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;

import java.util.ArrayList;

public class NearbyPoiPresenter extends BaseViewModel {

    public static final int LOAD_TYPE_INIT = 0;
    public static final int LOAD_TYPE_RELOAD = 1;
    public static final int LOAD_TYPE_MORE = 2;

    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final int MAX_PAGE_SIZE = 20;

    /**
     * Page number sent to the query; searchAround and reload set it back to 1, and nextPage raises
     * it by one.
     */
    int pageIndex = 1;
    /**
     * One list reused for every result and cleared when each new result arrives, so it holds only
     * the latest page, and the same instance is handed to listeners.
     */
    public ArrayList<LocalLocation> items = new ArrayList();


    private double latitude;
    private double longitude;
    private String city;
    private String keyword;
    private int loadType;
    private com.amap.api.services.poisearch.PoiSearch poiSearch;
    private com.amap.api.services.poisearch.PoiSearch.Query poiQuery;

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Stores the centre point and searches with the last keyword set through searchPoi.
     */
    public void searchAround(double lat,double lon){
        pageIndex=1;
        this.latitude =lat;
        this.longitude = lon;
        loadType = LOAD_TYPE_INIT;
        postState(new StatusEvent(loadType,true));
        searchPoi(keyword,LOAD_TYPE_INIT);
    }

    /**
     * Keeps the keyword, city and centre of the last query; after two calls the query asks for
     * page 3.
     */
    public void nextPage(){
        pageIndex++;
        loadType = LOAD_TYPE_MORE;
        poiQuery.setPageNum(pageIndex);
        postState(new StatusEvent(loadType,true));
        poiSearch.searchPOIAsyn();
    }

    public void reload(){
        pageIndex=1;
        loadType = LOAD_TYPE_RELOAD;
        postState(new StatusEvent(loadType,true));
        searchPoi(keyword,LOAD_TYPE_RELOAD);
    }

    /**
     * Does not reset pageIndex; called directly after nextPage, it searches the page reached so
     * far.
     */
    public void searchPoi(String keyword, int loadType) {
        this.keyword = keyword;
        this.loadType = loadType;
        // A null city is passed as an empty string.
        this.poiQuery = new com.amap.api.services.poisearch.PoiSearch.Query(keyword, "", city == null ? "" :city);
        this.poiQuery.setPageSize(DEFAULT_PAGE_SIZE);
        this.poiQuery.setPageNum(pageIndex);
        poiSearch = new com.amap.api.services.poisearch.PoiSearch(getContext(), poiQuery);
        poiSearch.setOnPoiSearchListener(poiListener);

        // search within a 3000 m radius around the current point
        LatLonPoint latLonPoint = new LatLonPoint(latitude,longitude);
        poiSearch.setBound(new com.amap.api.services.poisearch.PoiSearch.SearchBound(latLonPoint, 3000));


        poiSearch.searchPOIAsyn();

    }

    private com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener poiListener= new com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }

        @Override
        public void onPoiSearched(com.amap.api.services.poisearch.PoiResult poiResult, int i) {
            // Cleared even when the search fails, so a failed search publishes an empty list under
            // the current loadType.
            items.clear();
           // The loadType field is read when the result arrives, so a later call that changes it
           // before this callback will relabel this result.
           // 1000 is the search SDK's success code.
           if (i == 1000 && poiResult != null && poiResult.getPois() != null) {
               for(PoiItem item : poiResult.getPois()) {
                    // Each POI is wrapped with a fixed first argument of 2 and its title, snippet,
                    // id and position.
                    items.add(new LocalLocation(2,item.getTitle(),item.getSnippet(),item.getPoiId(),item.getLatLonPoint()));
                }
           }
            publishMessage(new LessonEvent(loadType, items));
            postState(new StatusEvent(loadType, false));
        }
    };




}
