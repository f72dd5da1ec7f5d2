/*
 * Holds one split of a run: start and end times kept both as epoch milliseconds and as formatted
 * strings, a distance, and two child lists of TraceLocation and StepModel rows keyed by
 * runSplitModelId. Each list is loaded lazily from the attached DaoSession the first time its
 * getter finds it null, and the reset methods set it back to null to force a reload. Instances
 * also travel through Parcel, which does not carry the session, so a restored instance must
 * already hold its lists.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.db.gen.DaoSession;
import com.pelrorex.tryfits.common.db.gen.RunSplitModelDao;
import com.pelrorex.tryfits.common.db.gen.StepModelDao;
import com.pelrorex.tryfits.common.db.gen.TraceLocationDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 一次跑步的状态数据记录，多个分段组成一次运动，包括每段走路或者运动的GPS位置信息，关联本次跑步的步数信息
 */

public class RunSplitModel implements Parcelable,Cloneable{
    /**
     * Shared by both millisecond setters; the zone comes from the device default and ZZZ prints an
     * RFC 822 offset, so 0 ms under a UTC+8 default zone becomes 1970-01-01T08:00:00.000+0800.
     */
    public static SimpleDateFormat serverTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");//上传服务器的时间格式

    /**
     * Rebuilds an instance through the protected Parcel constructor, which reads fields in the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<RunSplitModel> CREATOR = new Parcelable.Creator<RunSplitModel>() {
        public RunSplitModel createFromParcel(Parcel source) {
            return new RunSplitModel(source);
        }

        public RunSplitModel[] newArray(int size) {
            return new RunSplitModel[size];
        }
    };
    private Long runSplitModelId;

    @Expose
    private List<TraceLocation> traceLocations;
    @Expose
    private String startTime;
    @Expose
    private String endTime;
    @Expose
    private long startLongTime;
    @Expose
    private long endLongTime;

    @Expose
    private int distance;//本分段的有效距离
    @Expose
    private List<StepModel> stepList;



    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TraceLocation> getTraceLocations() {
        // Queries only while the field is null: loads rows by runSplitModelId, then assigns under
        // the lock only if no other thread filled the field first, so concurrent first calls end
        // up sharing one list. An empty result is kept as an empty list, so no further query runs
        // until resetTraceLocations. Throws DaoException when no session is attached, for example
        // on a Parcel-restored instance whose list was null.
        if (traceLocations == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TraceLocationDao targetDao = daoSession.getTraceLocationDao();
            List<TraceLocation> traceLocationsNew = targetDao
                    ._queryRunSplitModel_TraceLocations(runSplitModelId);
            synchronized (this) {
                if (traceLocations == null) {
                    traceLocations = traceLocationsNew;
                }
            }
        }
        return traceLocations;
    }

    /**
     * Returns the field as it is, with no database access, so on a detached instance it yields
     * null instead of throwing.
     */
    public List<TraceLocation> getMTraceLocations() {
        return traceLocations;
    }

    public void setMTraceLocations(List<TraceLocation> traceLocations) {
        this.traceLocations = traceLocations;
    }

    public void setTraceLocations(List<TraceLocation> traceLocations) {
        this.traceLocations = traceLocations;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getStartLongTime() {
        return startLongTime;
    }

    public void setStartLongTime(long startLongTime) {
        // Keeps the string form in step with the millisecond value; setStartTime alone leaves
        // startLongTime unchanged, so the two can drift when only the string is set.
        this.setStartTime(RunSplitModel.serverTimeFormat.format(new Date(startLongTime)));
        this.startLongTime = startLongTime;
    }

    public long getEndLongTime() {
        return endLongTime;
    }

    public void setEndLongTime(long endLongTime) {
        this.setEndTime(RunSplitModel.serverTimeFormat.format(new Date(endLongTime)));
        this.endLongTime = endLongTime;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<StepModel> getStepList() {
        // Mirrors getTraceLocations for StepModel rows: one query while null, a synchronized
        // check-and-set, and DaoException when detached.
        if (stepList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StepModelDao targetDao = daoSession.getStepModelDao();
            List<StepModel> stepListNew = targetDao
                    ._queryRunSplitModel_StepList(runSplitModelId);
            synchronized (this) {
                if (stepList == null) {
                    stepList = stepListNew;
                }
            }
        }
        return stepList;
    }

    public void setStepList(List<StepModel> stepList) {
        this.stepList = stepList;
    }

    public Long getRunSplitModelId() {
        return runSplitModelId;
    }

    public void setRunSplitModelId(Long runSplitModelId) {
        this.runSplitModelId = runSplitModelId;
    }

    public RunSplitModel() {
    }

    @Override
    public String toString() {
        // Prints the list fields directly, so it never triggers a lazy load and may show null.
        return "RunSplitModel{" +
                "runSplitModelId=" + runSplitModelId +
                ", traceLocations=" + traceLocations +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startLongTime=" + startLongTime +
                ", endLongTime=" + endLongTime +
                ", distance=" + distance +
                ", stepList=" + stepList +
                '}';
    }

    public int describeContents() {
        return 0;
    }


    /**
     * This field order is the wire format, and the Parcel constructor reads in exactly this order,
     * so any new field must sit at the same position on both sides. writeValue lets the nullable
     * id round-trip as null, and a null list is read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.runSplitModelId);
        dest.writeTypedList(this.traceLocations);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeLong(this.startLongTime);
        dest.writeLong(this.endLongTime);
        dest.writeInt(this.distance);
        dest.writeTypedList(this.stepList);
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public  synchronized void resetTraceLocations() {
        traceLocations = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public  synchronized void resetStepList() {
        stepList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Delete, refresh and update all need __setDaoSession to have been called with a non-null
        // session first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; lazy loads, delete, refresh and update then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getRunSplitModelDao() : null;
    }

    /**
     * The session fields are not in the parcel, so the result stays detached until a session is
     * set.
     */
    protected RunSplitModel(Parcel in) {
        this.runSplitModelId = (Long) in.readValue(Long.class.getClassLoader());
        this.traceLocations = in.createTypedArrayList(TraceLocation.CREATOR);
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.startLongTime = in.readLong();
        this.endLongTime = in.readLong();
        this.distance = in.readInt();
        this.stepList = in.createTypedArrayList(StepModel.CREATOR);
    }

    /**
     * Stores the string and millisecond times as given, without deriving one from the other, and
     * leaves both lists null for lazy loading.
     */
    public RunSplitModel(Long runSplitModelId, String startTime, String endTime,
            long startLongTime, long endLongTime, int distance) {
        this.runSplitModelId = runSplitModelId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startLongTime = startLongTime;
        this.endLongTime = endLongTime;
        this.distance = distance;
    }

    @Override
    public RunSplitModel clone() throws CloneNotSupportedException {
        // Shallow copy: the lists, their elements and the DAO session are shared with the
        // original, so a change to a list shows in both.
        return (RunSplitModel) super.clone();
    }


    private transient DaoSession daoSession;


    private transient RunSplitModelDao myDao;
}
