/*
 * Loads JSON text bundled in the app's assets and parses it with Gson, either into a cached list
 * of file resources or into a fresh Lesson object. Both getters read the asset through
 * readAssetText, which returns the whole file as one string.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetDataLoader {

    public static ArrayList<FileResourceResponse> fileResources = new ArrayList<>();
    /**
     * The parsed list is kept in the static field, so the asset is normally read once. If it
     * parsed to an empty list, every call reads and parses it again.
     */
    public static ArrayList<FileResourceResponse> getFileResources(Context context){
        if(fileResources.size() == 0){
            String text = readAssetText(context,"jsonfiles.txt");
            Gson gson = new Gson();
            fileResources = gson.fromJson(text,new TypeToken<ArrayList<FileResourceResponse>>(){}.getType());
        }

        DebugLog.logDebug("FileDownLoad","files = "+fileResources.size());

        return fileResources;
    }

    /**
     * Nothing is cached here, so each call re-reads and re-parses the asset.
     */
    public static Lesson getLesson(Context context){
        String text = readAssetText(context,"lessonData.txt");
        Gson gson = new Gson();
        Lesson lesson = gson.fromJson(text,Lesson.class);

        DebugLog.logDebug(""+lesson.toString());

        return lesson;
    }

    public static String readAssetText(Context context,String path){
        AssetManager assetManager = context.getAssets();
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(path)));
            String line ;
            // Lines are appended with no separator, so the lines '{"a":' and '1}' become
            // '{"a":1}'. On IOException, whatever was read so far is returned, which may be an
            // empty string.
            while ((line = reader.readLine()) != null){
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
