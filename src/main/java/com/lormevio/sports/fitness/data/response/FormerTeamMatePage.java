/*
 * One page of member records from JSON: page and currentPage as ints, and the members as a list of
 * the common MemberInfo type. Both ints read 0 when absent.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;

import java.util.List;

@Keep
public class FormerTeamMatePage {

    @Expose
    private int page;

    @Expose
    private int currentPage;

    @Expose
    private List<MemberInfo> memberInfos;

    public int getPage() {
        return page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }
}
