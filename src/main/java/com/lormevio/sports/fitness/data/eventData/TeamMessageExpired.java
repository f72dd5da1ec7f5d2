package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * Posted when a team's messages are no longer valid.
 */
@Keep
public class TeamMessageExpired {

    private String teamId;

    /**
     * The no-arg constructor leaves teamId null, so it names no team.
     */
    public TeamMessageExpired() {
    }

    public TeamMessageExpired(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }
}
