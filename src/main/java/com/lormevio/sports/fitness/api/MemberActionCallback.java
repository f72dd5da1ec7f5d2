/*
 * Callback for a member action with a clicked flag, an action code, two MemberInfo objects and
 * extra text.
 */
package com.lormevio.sports.fitness.api;

import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;

@SuppressWarnings({"unused"})
public interface MemberActionCallback {

    void onMemberAction(boolean clicked,int action, MemberInfo info, MemberInfo data, String extra);
}
