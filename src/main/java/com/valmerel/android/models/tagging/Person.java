/*
 * Represents a taggable user that Gson can read from JSON and Android can pass through a Parcel,
 * and supplies the display and search text the mention code asks for. PersonLoader holds a list of
 * these and filters it by the typed query words, matching on the lowercased name. The charStartAt
 * and charEndAt integers travel with each person through both JSON and the Parcel.
 */
package com.valmerel.android.models.tagging;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.valmerel.android.utilities.spyglass.mentions.Mentionable;
import com.valmerel.android.utilities.spyglass.tokenization.QueryToken;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Person implements Mentionable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profilePhoto")
    @Expose
    private String profilePhoto;
    @SerializedName("charStartAt")
    @Expose
    private Integer charStartAt;
    @SerializedName("charEndAt")
    @Expose
    private Integer charEndAt;

    public Person(String id, String name, String profilePhoto, int charStartAt, int charEndAt) {
        this.id = id;
        this.name = name;
        this.profilePhoto = profilePhoto;
        this.charStartAt = charStartAt;
        this.charEndAt = charEndAt;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    public Person(Parcel in) {
        id = in.readString();
        name = in.readString();
        profilePhoto = in.readString();
        charStartAt = in.readInt();
        charEndAt = in.readInt();
    }


    public int describeContents() {
        return 0;
    }

    public Integer getCharEndAt() {
        return charEndAt;
    }

    public Integer getCharStartAt() {
        return charStartAt;
    }

    @Override
    public MentionDeleteStyle getDeleteStyle() {
        return MentionDeleteStyle.PARTIAL_NAME_DELETE;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    /**
     * Derived from the name's hash, so two people with the same name get the same id, and a null
     * name throws.
     */
    public int getSuggestibleId() {
        return getName().hashCode();
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return getName();
    }

    @Override
    public String getTextForDisplayMode(MentionDisplayMode mode) {
        switch (mode) {
            case FULL:
                return getName();
            case PARTIAL:
                // PARTIAL keeps the first word only when the name has more than one
                // space-separated part: "Ana Lopez" gives "Ana", while "Ana" gives an empty
                // string.
                String[] names = getName().split(" ");
                return names.length > 1 ? names[0] : "";
            default:
                return "";
        }
    }

    public void setCharEndAt(Integer charEndAt) {
        this.charEndAt = charEndAt;
    }

    public void setCharStartAt(Integer charStartAt) {
        this.charStartAt = charStartAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    @Override
    public String toString() {
        // Builds JSON-like text by plain concatenation with no escaping; null strings print as
        // "null" inside quotes and null offsets as bare null.
        return "{" +
                "\"id\":\"" + getId() + "\"," +
                "\"name\":\"" + getName() + "\"," +
                "\"profilePhoto\":\"" + getProfilePhoto() + "\"," +
                "\"charStartAt\":" + getCharStartAt() + "," +
                "\"charEndAt\":" + getCharEndAt() +
                "}";
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(profilePhoto);
        // writeInt unboxes the Integer offsets, so both must be set before parceling; an instance
        // read from JSON that lacked those keys holds null here and would throw.
        out.writeInt(charStartAt);
        out.writeInt(charEndAt);
    }

    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    public static class PersonLoader extends MentionsLoader<Person> {
        private static final String TAG = "Person$PersonLoader";

        public PersonLoader(List<Person> data) {
            super(data);
        }

        @Override
        public List<Person> getSuggestions(QueryToken queryToken) {
            // Lowercases and splits the query on single spaces; trailing empty parts are dropped,
            // so "ana " becomes one word, and an empty query becomes one empty word that every
            // name starts with.
            String prefix = queryToken.getKeywords().toLowerCase();
            String[] individualNames = prefix.split(" ");
            List<Person> suggestions = new ArrayList<>();
            if (mData != null) {
                for (Person suggestion : mData) {
                    String name = suggestion.getName().toLowerCase();
                    // Names are compared lowercased; a query of three or more words matches no
                    // one. For example, "ana lo" matches "Ana Lopez" through the two-word branch.
                    if(individualNames.length==1){
                        if (name.startsWith(individualNames[0])) {
                            suggestions.add(suggestion);
                        }
                    }else if(individualNames.length==2){
                        // first word must start the name, second word must start a later name part
                        if (name.startsWith(individualNames[0]) && name.contains(" " + individualNames[1])) {
                            suggestions.add(suggestion);
                        }
                    }

                }
            }



            return suggestions;
        }

        @Override
        public Person[] loadData(List<Person> data) {
            // Runs from the MentionsLoader constructor, copying the list into the array that
            // getSuggestions scans; a null list throws before the try block.
            Person[] userData = new Person[data.size()];
            try {
                for (int i = 0; i < data.size(); i++) {
                    userData[i] = data.get(i);
                }
            } catch (Exception e) {
                // A failure mid-copy is only logged, and the array is returned with the remaining
                // slots null.
                Log.e(TAG, "Unhandled exception while parsing person JSONArray", e);
            }

            return userData;
        }
    }

}
