/*
 * Holds one point of a run track: time, speed, bearing, accuracy, a source code from the constants
 * below and a colour weight, tied to its RunSplitModel by runSplitModelId and to a Location row by
 * locationId. The Location is resolved lazily through the attached DaoSession and cached together
 * with the key it was loaded for, so changing locationId causes a fresh load on the next
 * getLocation. Instances pass between components via Parcel and are copied shallowly by clone.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.db.gen.DaoSession;
import com.pelrorex.tryfits.common.db.gen.LocationDao;
import com.pelrorex.tryfits.common.db.gen.TraceLocationDao;

import org.greenrobot.greendao.DaoException;

/**
 * 轨迹点，包含GPS定位，定位方式等级数据
 */
public class TraceLocation implements Parcelable,Cloneable {
    /**
     * Values for the source field; there is no constant for 7.
     */
    public final static int LOCATION_TYPE_0 = 0;//0表示通过网络定位获取的
    public final static int LOCATION_TYPE_1 = 1;//1表示通过GPS方式获取
    public final static int LOCATION_TYPE_2 = 2;//2表示通过定位中心获取
    public final static int LOCATION_TYPE_3 = 3;//3表示通过自定向导航获取
    public final static int LOCATION_TYPE_4 = 4;//4表示通过服务端
    public final static int LOCATION_TYPE_5 = 5;//5表示通过共享位置信息
    public final static int LOCATION_TYPE_6 = 6;//6表示通过惯导定位获取
    public final static int LOCATION_TYPE_8 = 8;//8表示设备本地
    public static final Parcelable.Creator<TraceLocation> CREATOR = new Parcelable.Creator<TraceLocation>() {
        public TraceLocation createFromParcel(Parcel source) {
            return new TraceLocation(source);
        }

        public TraceLocation[] newArray(int size) {
            return new TraceLocation[size];
        }
    };
    private Long id;
    /**
     * Primitive foreign key read by RunSplitModel's trace query; it is 0 when unset.
     */
    private long runSplitModelId;
    @Expose
    private Location location;
    /**
     * Key of the linked Location; getLocation compares it with location__resolvedKey to decide
     * whether the cached object is still current.
     */
    private Long locationId;
    @Expose
    private long time;

    @Expose
    private float speed;//GPS速度,m/s
    @Expose
    private float bearing;//当地磁北开始顺时针方向,如果系统没有该数据则为0
    @Expose
    private float accuracy;//本次定位的误差
    @Expose
    private int source;//定位数据的来源，0为高德网络定位，1为高德GPS定位，2为定位中心，3为自定向导航，4为服务端定位,5为共享位置信息,6为惯导定位,8为设备本地

    private float colorPercentage;//用于本地保存轨迹颜色计算

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRunSplitModelId() {
        return runSplitModelId;
    }

    public void setRunSplitModelId(long runSplitModelId) {
        this.runSplitModelId = runSplitModelId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Location getLocation() {
        // Reloads when nothing has been resolved yet or the key has changed: after
        // setLocationId(7) on an entity resolved for 5, the next call loads row 7. While
        // locationId is null the resolved key stays null too, so every call takes this path and
        // needs a session. A Parcel-restored instance has neither a session nor a resolved key, so
        // this always throws there.
        Long __key = this.locationId;
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocationDao targetDao = daoSession.getLocationDao();
            Location locationNew = targetDao.load(__key);
            // The field and its resolved key are set together under the instance lock that
            // setLocation also uses.
            synchronized (this) {
                location = locationNew;
                location__resolvedKey = __key;
            }
        }
        return location;
    }

    /**
     * Returns the cached object without database access, so it works on detached and
     * Parcel-restored instances.
     */
    public Location getMLocation() {
        return location;
    }

    /**
     * Sets only the cached object and leaves locationId and the resolved key unchanged, so when
     * they differ, getLocation replaces it with a database load.
     */
    public void setMLocation(Location location) {
        this.location = location;
    }

    /**
     * Keeps all three link fields consistent, so the next getLocation returns this object without
     * a query; passing null clears the key.
     */
    public void setLocation(Location location) {
        synchronized (this) {
            this.location = location;
            locationId = location == null ? null : location.getLocationId();
            location__resolvedKey = locationId;
        }
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public float getColorPercentage() {
        return colorPercentage;
    }

    public void setColorPercentage(float colorPercentage) {
        this.colorPercentage = colorPercentage;
    }

    @Override
    public String toString() {
        return "TraceLocation{" +
                "id=" + id +
                ", runSplitModelId=" + runSplitModelId +
                ", locationId=" + locationId +
                ", location=" + location +
                ", time=" + time +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", accuracy=" + accuracy +
                ", source=" + source +
                ", colorPercentage=" + colorPercentage +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor. The resolved key and the session are not
        // written, so after restoring, the location is reachable only through getMLocation.
        dest.writeValue(this.id);
        dest.writeLong(this.runSplitModelId);
        dest.writeValue(this.locationId);
        dest.writeParcelable(this.location, flags);
        dest.writeLong(this.time);
        dest.writeFloat(this.speed);
        dest.writeFloat(this.bearing);
        dest.writeFloat(this.accuracy);
        dest.writeInt(this.source);
        dest.writeFloat(this.colorPercentage);
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity; delete, refresh, update and any unresolved
        // getLocation then throw DaoException.
        myDao = daoSession != null ? daoSession.getTraceLocationDao() : null;
    }

    protected TraceLocation(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.runSplitModelId = in.readLong();
        this.locationId = (Long) in.readValue(Long.class.getClassLoader());
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.time = in.readLong();
        this.speed = in.readFloat();
        this.bearing = in.readFloat();
        this.accuracy = in.readFloat();
        this.source = in.readInt();
        this.colorPercentage = in.readFloat();
    }

    /**
     * Leaves location and its resolved key null, so the first getLocation queries by locationId.
     */
    public TraceLocation(Long id, long runSplitModelId, Long locationId,
            long time, float speed, float bearing, float accuracy, int source,
            float colorPercentage) {
        this.id = id;
        this.runSplitModelId = runSplitModelId;
        this.locationId = locationId;
        this.time = time;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.source = source;
        this.colorPercentage = colorPercentage;
    }

    public TraceLocation() {
    }

    /**
     * Used for active entity operations.
     */
    private transient TraceLocationDao myDao;
    private transient DaoSession daoSession;
    private transient Long location__resolvedKey;


    @Override
    public TraceLocation clone() throws CloneNotSupportedException {
        // Shallow copy that shares the Location object and the session; the resolved key is copied
        // too, so the clone does not reload.
        return (TraceLocation) super.clone();
    }
}
