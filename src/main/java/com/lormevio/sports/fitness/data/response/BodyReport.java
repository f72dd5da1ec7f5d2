/*
 * Carries a body assessment report: an overall score with its texts, then BMI, shape and weight
 * sections, each with a value, a description, start and end labels and an integer progress, plus a
 * list of detail entries. It is filled from JSON and moved between Android components as a
 * Parcelable. writeToParcel flattens every field in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. With no setters, the
 * object is read-only after construction.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class BodyReport implements Parcelable {

    @Expose
    private String title;

    @Expose
    private int score;

    @Expose
    private String scoreDesc;

    @Expose
    private String comment;

    @Expose
    private String exceed;

    @Expose
    private int bmi;

    @Expose
    private String bmiDesc;

    @Expose
    private String bmiStart;

    @Expose
    private String bmiEnd;

    @Expose
    private int bmiProgress;

    /**
     * Unlike the other section values, shape is a double, so it goes through writeDouble and
     * readDouble; changing its type means changing both places.
     */
    @Expose
    private double shape;

    @Expose
    private String shapeDesc;

    @Expose
    private String shapeStart;

    @Expose
    private String shapeEnd;

    @Expose
    private int shapeProgress;

    @Expose
    private int weight;

    @Expose
    private String weightDesc;

    @Expose
    private String weightStart;

    @Expose
    private String weightEnd;

    @Expose
    private int weightProgress;

    /**
     * Detail entries are written with writeTypedList and rebuilt with BodyReportInfo.CREATOR, so
     * every element must be a BodyReportInfo.
     */
    @Expose
    private List<BodyReportInfo> infos;

    /**
     * Declaring the Parcel constructor removes the implicit no-arg one, so it is restated here for
     * JSON libraries such as Gson, which use it when present.
     */
    public BodyReport() {
    }

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public String getComment() {
        return comment;
    }

    public String getExceed() {
        return exceed;
    }

    public int getBmi() {
        return bmi;
    }

    public String getBmiDesc() {
        return bmiDesc;
    }

    public String getBmiStart() {
        return bmiStart;
    }

    public String getBmiEnd() {
        return bmiEnd;
    }

    public int getBmiProgress() {
        return bmiProgress;
    }

    public double getShape() {
        return shape;
    }

    public String getShapeDesc() {
        return shapeDesc;
    }

    public String getShapeStart() {
        return shapeStart;
    }

    public String getShapeEnd() {
        return shapeEnd;
    }

    public int getShapeProgress() {
        return shapeProgress;
    }

    public int getWeight() {
        return weight;
    }

    public String getWeightDesc() {
        return weightDesc;
    }

    public String getWeightStart() {
        return weightStart;
    }

    public String getWeightEnd() {
        return weightEnd;
    }

    public int getWeightProgress() {
        return weightProgress;
    }

    public List<BodyReportInfo> getInfos() {
        return infos;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format. The Parcel constructor must read the same types in
        // the same order, or every later value is misread, so a new field must go at the same
        // position in both places.
        dest.writeString(this.title);
        dest.writeInt(this.score);
        dest.writeString(this.scoreDesc);
        dest.writeString(this.comment);
        dest.writeString(this.exceed);
        dest.writeInt(this.bmi);
        dest.writeString(this.bmiDesc);
        dest.writeString(this.bmiStart);
        dest.writeString(this.bmiEnd);
        dest.writeInt(this.bmiProgress);
        dest.writeDouble(this.shape);
        dest.writeString(this.shapeDesc);
        dest.writeString(this.shapeStart);
        dest.writeString(this.shapeEnd);
        dest.writeInt(this.shapeProgress);
        dest.writeInt(this.weight);
        dest.writeString(this.weightDesc);
        dest.writeString(this.weightStart);
        dest.writeString(this.weightEnd);
        dest.writeInt(this.weightProgress);
        // A null list is written as a marker that createTypedArrayList turns back into null, so a
        // missing infos list survives the round trip.
        dest.writeTypedList(this.infos);
    }

    /**
     * Reads in writeToParcel's order. For example, score is read as an int straight after title,
     * so swapping two reads of different types would shift every value that follows.
     */
    protected BodyReport(Parcel in) {
        this.title = in.readString();
        this.score = in.readInt();
        this.scoreDesc = in.readString();
        this.comment = in.readString();
        this.exceed = in.readString();
        this.bmi = in.readInt();
        this.bmiDesc = in.readString();
        this.bmiStart = in.readString();
        this.bmiEnd = in.readString();
        this.bmiProgress = in.readInt();
        this.shape = in.readDouble();
        this.shapeDesc = in.readString();
        this.shapeStart = in.readString();
        this.shapeEnd = in.readString();
        this.shapeProgress = in.readInt();
        this.weight = in.readInt();
        this.weightDesc = in.readString();
        this.weightStart = in.readString();
        this.weightEnd = in.readString();
        this.weightProgress = in.readInt();
        this.infos = in.createTypedArrayList(BodyReportInfo.CREATOR);
    }

    /**
     * Android looks up this static field by name to recreate instances and arrays, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<BodyReport> CREATOR = new Parcelable.Creator<BodyReport>() {
        @Override
        public BodyReport createFromParcel(Parcel source) {
            return new BodyReport(source);
        }

        @Override
        public BodyReport[] newArray(int size) {
            return new BodyReport[size];
        }
    };
}
