/*
 * Holds a server list encoded as Base64 text plus a signature string, and turns the list into
 * DomainBean objects when asked. It is not Parcelable.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;

@Keep
public class DomainResponse {

    @Expose
    private String servers;

    @Expose
    private String signature;

    public String getServers() {
        return servers;
    }

    public void setServers(String servers) {
        this.servers = servers;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Decodes servers from Base64, reads the bytes as UTF-8 JSON and has the caller's Gson parse
     * them into a DomainBean list. Returns null when servers is null or empty. Invalid Base64
     * makes Base64.decode throw IllegalArgumentException, and malformed JSON makes Gson throw.
     */
    public List<DomainBean> parseResult(Gson gson){
        if(!TextUtils.isEmpty(servers)){
            byte[] temp = Base64.decode(servers, Base64.DEFAULT);
            Type listType = new TypeToken<List<DomainBean>>(){}.getType();
            String result = new String(temp, Charset.forName("UTF-8"));
            return gson.fromJson(result, listType);
        }
        return null;
    }


    @Override
    public String toString() {
        return "DomainResponse{" +
                "servers='" + servers + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
